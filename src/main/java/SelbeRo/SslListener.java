/*
 * Events of an SSL link: opening and closing, data and plain data as array slices, own and peer
 * certificates with accept flags, status text, errors, and readiness to send, which
 * BaseComponent.fireReadyToSend forwards.
 */
package SelbeRo;

public interface SslListener {
    void onError(int code, String message);

    void onData(byte[] data, int offset, int length);

    void onPlainData(byte[] data, int offset, int length);

    void onOpened();

    void onClosed();

    void onCertificate(byte[] encoded, String digest, String subject, String notAfter, boolean[] accept);

    void onPeerCertificate(byte[] encoded, String digest, String subject, String notAfter, boolean[] accept);

    void onSslStatus(String message);

    void onReadyToSend();
}
