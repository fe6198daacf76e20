/*
 * Callbacks for errors, certificate acceptance and SSL status, with the same signatures as the
 * last three of ClientEvents.
 */
package SelbeRo;

public interface SslCallback {
    void onError(int code, String message);

    void onCertificate(byte[] encoded, String digest, String subject, String notAfter, boolean[] accept);

    void onSslStatus(String message);
}
