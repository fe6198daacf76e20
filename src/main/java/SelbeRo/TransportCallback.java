/*
 * Callbacks from a transport: incoming and filtered data slices, which may throw
 * ComponentException, whole packets, exceptions, connection and disconnection with an error flag,
 * and readiness to send.
 */
package SelbeRo;

public interface TransportCallback {
    int onTransportData(byte[] data, int offset, int length) throws ComponentException;

    void onFilteredData(byte[] data, int offset, int length, int flags, int reserved) throws ComponentException;

    void onPacket(byte[] packet);

    void onException(ComponentException error);

    void onConnected();

    void onDisconnected(boolean error);

    void onReadyToSend();
}
