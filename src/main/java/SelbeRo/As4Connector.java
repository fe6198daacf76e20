/*
 * Wraps an As4Engine so callers can send and receive AS4 messages and observe engine events
 * through one optional listener. The constructor builds the engine, makes this object its event
 * handler and loads a fixed set of default settings. sendMessage, sendHeaders and receiveMessage
 * each pass straight to the engine and rethrow any ComponentException as a ConnectorException.
 * Every event method forwards its arguments unchanged to the listener and does nothing when no
 * listener was given.
 */
package SelbeRo;

public class As4Connector
        implements As4EventHandler {
    private As4Engine engine = null;
    /**
     * May be null; the event methods then drop every event.
     */
    private As4ConnectorListener listener = null;

    public As4Connector() {
        this(null);
    }

    public As4Connector(As4ConnectorListener connectorListener) {
        this(connectorListener, null);
    }

    /**
     * A null owner is replaced by the connector itself, and the engine receives this object as its
     * event handler, which is how engine events reach the methods below.
     */
    public As4Connector(As4ConnectorListener connectorListener, Object owner) {
        listener = connectorListener;
        try {
            engine = new As4Engine(this, owner == null ? this : owner);
            // The defaults below are applied while the engine's initializing flag is raised; it is
            // lowered again after the try block.
            engine.initializing = true;
            engine.setCompression(false);
            engine.setAgreementRef("");
            engine.setConversationId("");
            engine.setReceiptType(0);
            engine.setEncryptionCert("");
            engine.setEncryptionAlgorithm("AES128GCM");
            engine.setFromId("");
            engine.setFromRole("");
            engine.setMessageId("");
            engine.setMessageType(0);
            engine.setLogLevel(0);
            engine.setServiceType("");
            // Besides these two URLs, only the encryption and digest algorithms and the timeout of
            // 60 differ from empty text or 0.
            engine.setService("http://docs.oasis-open.org/ebxml-msg/as4/200902/service");
            engine.setAction("http://docs.oasis-open.org/ebxml-msg/as4/200902/action");
            engine.setMpc("");
            engine.setDigestAlgorithm("sha-256");
            engine.setSigningMode(0);
            engine.setTimeout(60);
            engine.setToId("");
            engine.setProfile(0);
            engine.setToRole("");
            engine.setRefToMessageId("");
        } catch (ComponentException ex) {
        }
        // Runs even when a setter threw, because the catch above discards the exception and skips
        // the setters after it.
        engine.initializing = false;
    }

    /**
     * Engine failures reach the caller as an unchecked ConnectorException wrapping the original.
     */
    public void sendMessage(String encoded) {
        try {
            engine.send(new As4Request(encoded));
        } catch (ComponentException ex) {
            throw new ConnectorException(ex);
        }
    }

    /**
     * Builds the request from a store type, store, password and subject rather than an encoded
     * message; failures are wrapped as in sendMessage.
     */
    public void sendHeaders(int storeType, String store, String password, String subject) {
        try {
            engine.send(new As4Request(storeType, store, password, subject));
        } catch (ComponentException ex) {
            throw new ConnectorException(ex);
        }
    }

    public String receiveMessage(String setting) {
        try {
            return engine.receive(setting);
        } catch (ComponentException ex) {
            throw new ConnectorException(ex);
        }
    }

    @Override
    public void onConnected(int i, String s) {
        if (listener != null)
            listener.onConnected(i, s);
    }

    @Override
    public void onDisconnected(int i, String s) {
        if (listener != null)
            listener.onDisconnected(i, s);
    }

    @Override
    public void onEndTransfer(int i) {
        if (listener != null)
            listener.onEndTransfer(i);
    }

    @Override
    public void onError(int i, String s) {
        if (listener != null)
            listener.onError(i, s);
    }

    @Override
    public void onHeader(String s, String s1) {
        if (listener != null)
            listener.onHeader(s, s1);
    }

    @Override
    public void onLog(String s, String s1) {
        if (listener != null)
            listener.onLog(s, s1);
    }

    @Override
    public void onRecipientInfo(String s, String s1, String s2, String s3) {
        if (listener != null)
            listener.onRecipientInfo(s, s1, s2, s3);
    }

    @Override
    public void onSignerCertInfo(String s, String s1, String s2, String s3, String s4, boolean flag) {
        if (listener != null)
            listener.onSignerCertInfo(s, s1, s2, s3, s4, flag);
    }

    @Override
    public void onPayload(String s, String s1, String s2, byte data[]) {
        if (listener != null)
            listener.onPayload(s, s1, s2, data);
    }

    /**
     * The accept array is handed on as the same object, so an answer the listener writes into it
     * is visible to the caller that passed it in, although this method returns nothing.
     */
    @Override
    public void onServerAuthentication(byte data[], String s, String s1, String s2, boolean accept[]) {
        if (listener != null)
            listener.onServerAuthentication(data, s, s1, s2, accept);
    }

    @Override
    public void onStatus(String s) {
        if (listener != null)
            listener.onStatus(s);
    }

    @Override
    public void onStartTransfer(int i) {
        if (listener != null)
            listener.onStartTransfer(i);
    }

    @Override
    public void onCertificateRequest(String s, String values[], String s1, boolean accept[]) {
        if (listener != null)
            listener.onCertificateRequest(s, values, s1, accept);
    }

    @Override
    public void onTransfer(int i, long l, int percent, byte data[]) {
        if (listener != null)
            listener.onTransfer(i, l, percent, data);
    }
}
