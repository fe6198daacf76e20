/*
 * Declares a client's events: errors, log lines with file and level, status codes, messages,
 * progress and command status. It also covers directory entries with their attributes and details,
 * a certificate offered with an accept flag, and SSL status text.
 */
package SelbeRo;

public interface ClientEvents {
    void onError(int code, String message);

    void onLog(String file, int level, String message);

    void onStatus(int code, String message);

    void onMessage(int length, String text);

    void onProgress(String text, int mode);

    void onCommandStatus(int command, String progress, String value);

    void onEntryAttributes(String access, int fileSystem, String group, int status, String size, int[] attributes);

    void onEntry(String access, int fileSystem, String group, int status, String size);

    void onEntryDetails(String permissions, int links, String owner, int status, String size, int date, int attributeCount);

    void onCertificate(byte[] encoded, String digest, String name, String notAfter, boolean[] accept);

    void onSslStatus(String message);
}
