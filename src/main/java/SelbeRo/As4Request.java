/*
 * Both constructors pass straight to Certificate, one with encoded text and one with a key store
 * lookup.
 */
package SelbeRo;

public class As4Request extends Certificate {
    public As4Request(String encoded) {
        super(encoded);
    }

    public As4Request(int storeType, String store, String password, String subject) {
        super(storeType, store, password, subject);
    }
}
