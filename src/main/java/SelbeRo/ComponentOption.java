/*
 * Gives ConfigRequest's accessors other names; each call passes straight through with the same
 * results and errors.
 */
package SelbeRo;

public class ComponentOption extends ConfigRequest {
    public ComponentOption(String text) {
        super(text);
    }

    public boolean nameIs(String key) {
        return isKey(key);
    }

    public String stringValue() {
        return getString();
    }

    public boolean booleanValue() {
        return getBoolean();
    }

    public int intValue() {
        return getInt();
    }
}
