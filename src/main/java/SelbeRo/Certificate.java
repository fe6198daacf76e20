/*
 * Each constructor leaves the certificate's DER bytes in encoded. Only the store constructor also
 * keeps the chain and, for key entries, the private key, which package code reads. Failures
 * surface as a ComponentException: 270 for unreadable text, 271 for an unsupported store type, 272
 * for an unreadable store and 273 when no entry matches.
 */
package SelbeRo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

// An X.509 certificate: from PEM or base64 DER text, or from a key store file (store type 2: PKCS#12, 4: JKS),
// the first entry whose alias or subject holds the given subject ("*": any), with its private key.
public class Certificate {
    private byte[] encoded;
    private PrivateKey privateKey;
    private java.security.cert.Certificate[] chain;

    public Certificate(String encoded) {
        try {
            // Drops PEM armour lines such as "-----BEGIN CERTIFICATE-----"; the MIME decoder skips
            // the line breaks left behind, so bare base64 decodes the same way.
            byte[] der = Base64.getMimeDecoder().decode(encoded.replaceAll("-----[A-Z ]+-----", ""));
            // Parsing and re-encoding the bytes makes text that is not a valid X.509 certificate
            // fail here, with code 270.
            this.encoded = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der)).getEncoded();
        } catch (Exception ex) {
            throw new ComponentException(270, "Cannot read the certificate: " + ComponentException.describe(ex));
        }
    }

    public Certificate(int storeType, String store, String password, String subject) {
        if (storeType != 2 && storeType != 4)
            throw new ComponentException(271, "Unsupported certificate store type " + storeType + ".");
        try (InputStream input = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance(storeType == 2 ? "PKCS12" : "JKS");
            keys.load(input, password.toCharArray());
            for (String alias : Collections.list(keys.aliases())) {
                X509Certificate certificate = (X509Certificate) keys.getCertificate(alias);
                // The match text joins the alias and the subject DN and is compared without case.
                // Subject "signing" matches alias "Signing", and "cn=test" matches the DN
                // "CN=Test,O=Example". Aliases are tried in the order the store lists them, and
                // the first match wins.
                String name = alias + "," + certificate.getSubjectX500Principal().getName();
                if (subject.equals("*") || name.toLowerCase().contains(subject.toLowerCase())) {
                    encoded = certificate.getEncoded();
                    chain = keys.getCertificateChain(alias);
                    // The store password also unlocks the key. For a certificate-only entry
                    // privateKey stays null, and KeyStore returns a null chain.
                    if (keys.isKeyEntry(alias))
                        privateKey = (PrivateKey) keys.getKey(alias, password.toCharArray());
                    return;
                }
            }
        } catch (Exception ex) {
            throw new ComponentException(272, "Cannot read the certificate store " + store + ": " + ComponentException.describe(ex));
        }
        // Reached only when no alias matched, which includes an empty store.
        throw new ComponentException(273, "No certificate in " + store + " matches " + subject + ".");
    }

    public byte[] getEncoded() {
        return encoded;
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }

    java.security.cert.Certificate[] getChain() {
        return chain;
    }
}
