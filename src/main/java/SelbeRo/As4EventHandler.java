/*
 * Declares the callbacks of an event handler: connection and disconnection with a code and
 * description, and the start, progress and end of a transfer in a direction. It also covers
 * headers, payloads with content id and type, log, status and error reports, and certificate
 * details for recipients, signers, server authentication and certificate requests.
 */
package SelbeRo;

public interface As4EventHandler {
    void onConnected(int code, String description);

    void onDisconnected(int code, String description);

    void onEndTransfer(int direction);

    void onError(int code, String description);

    void onHeader(String field, String value);

    void onLog(String level, String message);

    void onRecipientInfo(String issuer, String serialNumber, String subjectKeyId, String encryptionAlgorithm);

    void onSignerCertInfo(String issuer, String serialNumber, String subjectKeyId, String certificate, String algorithm, boolean found);

    void onPayload(String contentId, String contentType, String name, byte[] data);

    void onServerAuthentication(byte[] encoded, String fingerprint, String issuer, String status, boolean[] accept);

    void onStatus(String message);

    void onStartTransfer(int direction);

    void onCertificateRequest(String subject, String[] issuers, String keyUsage, boolean[] accept);

    void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
