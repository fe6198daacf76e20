package SelbeRo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HexFormat;
import java.util.Hashtable;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// TLS on the JDK's SSLEngine over a transport the caller carries: write() takes application bytes, sent as records
// through onTransportData; writeFlagged() takes the peer's bytes, whose plain bytes come out through onFilteredData.
public class SslPortFilter {
    /**
     * received holds peer bytes not yet unwrapped; pending holds application bytes not yet
     * wrapped.
     */
    private boolean serverSide;
    private Hashtable<String, Object> options = new Hashtable<String, Object>();
    private boolean clientAuth;
    private int maxRecordSize;
    private Certificate keyMaterial;
    private String alpnExtension = "";
    private String caCerts = "";
    private String hostName = "";
    private SslCallback handler;
    private TransportCallback transport;
    private SSLEngine engine;
    private ByteBuffer received = ByteBuffer.allocate(0);
    private ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean pumping;
    /**
     * Set once, when the first handshake finishes; application bytes are wrapped only after that.
     */
    private boolean connected;

    public SslPortFilter(boolean serverSide, int securityFlags) {
        this.serverSide = serverSide;
        options.put("SecurityFlags", securityFlags);
    }

    public void setHandler(SslCallback handler) { this.handler = handler; }
    public void setClientAuth(boolean clientAuth) { this.clientAuth = clientAuth; }
    public void setHostFilter(String value) { options.put("HostFilter", value); }
    public void setSignatureAlgorithms(String value) { options.put("SignatureAlgorithms", value); }
    public void setEcdhCurves(String value) { options.put("EcdhCurves", value); }
    public void setKeyExchangeGroups(String value) { options.put("KeyExchangeGroups", value); }
    public void setSignatureSchemes(String value) { options.put("SignatureSchemes", value); }
    public void setSupportedGroups(String value) { options.put("SupportedGroups", value); }
    public void setMaxRecordSize(int maxRecordSize) { this.maxRecordSize = maxRecordSize; }
    public void setKeyMaterial(Certificate keyMaterial) { this.keyMaterial = keyMaterial; }
    public void setAllowPlatformAes(boolean value) { options.put("AllowPlatformAes", value); }
    public void setAllowWeakDhKeys(boolean value) { options.put("AllowWeakDhKeys", value); }
    public void setReuseSslSession(boolean value) { options.put("ReuseSslSession", value); }
    public void setIncludeCertChain(boolean value) { options.put("IncludeCertChain", value); }
    public void setLogPackets(boolean value) { options.put("LogPackets", value); }
    public void setDebugEnabled(boolean value) { options.put("DebugEnabled", value); }
    public void setEnableRenegotiation(boolean value) { options.put("EnableRenegotiation", value); }
    public void setPreferredDhGroupBits(int value) { options.put("PreferredDhGroupBits", value); }
    public void setAlpnExtension(String alpnExtension) { this.alpnExtension = alpnExtension; }
    public void setCaCertFilePaths(String value) { options.put("CaCertFilePaths", value); }
    public void setServerCaCerts(String value) { options.put("ServerCaCerts", value); }
    public void setSessionStore(SslSessionCache value) { options.put("SessionStore", value); }
    public void setCaCerts(String caCerts) { this.caCerts = caCerts; }
    public void setHostName(String hostName) { this.hostName = hostName; }

    /**
     * Empty when there is no engine yet or no protocol was negotiated.
     */
    public String getReceivedAlpn() {
        return engine == null || engine.getApplicationProtocol() == null ? "" : engine.getApplicationProtocol();
    }

    /**
     * The part between the four-character prefix and "_WITH_":
     * TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 gives ECDHE_RSA. Suites without "_WITH_" and a missing
     * engine give an empty table.
     */
    public Hashtable getSessionProperties() {
        Hashtable<String, String> properties = new Hashtable<String, String>();
        String suite = engine == null ? "" : engine.getSession().getCipherSuite();
        if (suite.contains("_WITH_"))
            properties.put("SSLNegotiatedKeyExchange", suite.substring(4, suite.indexOf("_WITH_")));
        return properties;
    }

    public void start(TransportCallback transport) {
        this.transport = transport;
        try {
            SSLContext context = createContext();
            engine = hostName.isEmpty() ? context.createSSLEngine() : context.createSSLEngine(hostName, 443);
            engine.setUseClientMode(!serverSide);
            SSLParameters parameters = engine.getSSLParameters();
            parameters.setNeedClientAuth(serverSide && clientAuth);
            // maxRecordSize starts at 0, which leaves the packet size to the engine.
            parameters.setMaximumPacketSize(maxRecordSize);
            // Host name checking runs only for a client that was given a host name.
            if (!serverSide && !hostName.isEmpty())
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
            // Comma-separated protocol names in preference order; empty offers no ALPN.
            if (!alpnExtension.isEmpty())
                parameters.setApplicationProtocols(alpnExtension.split(","));
            engine.setSSLParameters(parameters);
            engine.beginHandshake();
        } catch (Exception ex) {
            // Setup failures surface as code 301, and pump() is not reached.
            throw new ComponentException(301, "Cannot start TLS: " + ComponentException.describe(ex));
        }
        // A client has its first handshake record to send at once; a server finds nothing to do
        // until the peer's bytes arrive.
        pump();
    }

    /**
     * Trust anchors come from caCerts, else from the first existing file among the ";"-separated
     * CaCertFilePaths; with neither, init(null) falls back to the JDK's default trust store.
     * Several certificates are stored as ca0, ca1, and so on.
     */
    private SSLContext createContext() throws Exception {
        KeyStore trusted = null;
        byte[] authorities = caCerts.getBytes();
        for (String path : String.valueOf(options.get("CaCertFilePaths")).split(";"))
            if (authorities.length == 0 && new File(path).isFile())
                authorities = Files.readAllBytes(Path.of(path));
        if (authorities.length > 0) {
            trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            int index = 0;
            for (java.security.cert.Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(authorities)))
                trusted.setCertificateEntry("ca" + index++, certificate);
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        X509TrustManager standard = (X509TrustManager) trust.getTrustManagers()[0];
        KeyManagerFactory keys = null;
        // A key entry is built only with a private key; the empty password set on the entry must
        // match the one given to init.
        if (keyMaterial != null && keyMaterial.getPrivateKey() != null) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("key", keyMaterial.getPrivateKey(), new char[0], keyMaterial.getChain());
            keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, new char[0]);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // Every peer chain goes through offer(), on the client and on the server side.
        context.init(keys == null ? null : keys.getKeyManagers(), new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                offer(chain, authType, standard);
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                offer(chain, authType, standard);
            }

            public X509Certificate[] getAcceptedIssuers() {
                return standard.getAcceptedIssuers();
            }
        }}, null);
        return context;
    }

    /**
     * The standard verdict is passed in accept[0]; the handler may change it, and false fails the
     * handshake. The digest is SHA-256 of the leaf's DER as 64 lowercase hex characters. Any
     * exception from the handler becomes a CertificateException.
     */
    private void offer(X509Certificate[] chain, String authType, X509TrustManager standard) throws CertificateException {
        boolean[] accept = {true};
        try {
            if (serverSide)
                standard.checkClientTrusted(chain, authType);
            else
                standard.checkServerTrusted(chain, authType);
        } catch (CertificateException ex) {
            accept[0] = false;
        }
        try {
            String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(chain[0].getEncoded()));
            handler.onCertificate(chain[0].getEncoded(), digest, chain[0].getSubjectX500Principal().getName(), chain[0].getNotAfter().toString(), accept);
        } catch (Exception ex) {
            throw new CertificateException(ex);
        }
        if (!accept[0])
            throw new CertificateException("The certificate of " + chain[0].getSubjectX500Principal().getName() + " was not accepted.");
    }

    /**
     * Bytes written before the handshake finishes stay in pending and go out once connected.
     */
    public void write(byte[] data, int offset, int length) {
        pending.write(data, offset, length);
        pump();
    }

    /**
     * Leftover bytes come first, since unwrap can stop in the middle of a record: 100 left plus 50
     * new make a 150-byte buffer. flags is not read.
     */
    public void writeFlagged(byte[] data, int offset, int length, int flags) {
        ByteBuffer joined = ByteBuffer.allocate(received.remaining() + length);
        joined.put(received).put(data, offset, length).flip();
        received = joined;
        pump();
    }

    /**
     * Callbacks fired from here may call write() again; the guard makes such calls only queue
     * bytes, and the running loop picks them up. The loop stops once a pass makes no progress or
     * the outbound side is closed.
     */
    private void pump() {
        if (pumping)
            return;
        pumping = true;
        try {
            boolean progress = true;
            while (progress && !engine.isOutboundDone()) {
                SSLEngineResult.HandshakeStatus status = engine.getHandshakeStatus();
                progress = false;
                if (status == SSLEngineResult.HandshakeStatus.NEED_TASK) {
                    engine.getDelegatedTask().run();
                    progress = true;
                } else if (status == SSLEngineResult.HandshakeStatus.NEED_WRAP || (connected && pending.size() > 0)) {
                    // During the handshake an empty source is wrapped, so only handshake records
                    // come out.
                    ByteBuffer source = ByteBuffer.wrap(connected ? pending.toByteArray() : new byte[0]);
                    // One packet buffer holds one record; a larger pending takes several passes.
                    ByteBuffer output = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
                    SSLEngineResult result = engine.wrap(source, output);
                    if (connected) {
                        // Unconsumed bytes go back into pending so their order is kept.
                        byte[] rest = new byte[source.remaining()];
                        source.get(rest);
                        pending.reset();
                        pending.write(rest);
                    }
                    finished(result);
                    if (output.position() > 0)
                        transport.onTransportData(output.array(), 0, output.position());
                    progress = result.bytesProduced() > 0 || result.bytesConsumed() > 0;
                } else if (received.hasRemaining()) {
                    ByteBuffer output = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
                    SSLEngineResult result = engine.unwrap(received, output);
                    finished(result);
                    if (output.position() > 0)
                        transport.onFilteredData(output.array(), 0, output.position(), 0, 0);
                    // BUFFER_UNDERFLOW means an incomplete record, so the loop waits for the next
                    // writeFlagged().
                    progress = result.getStatus() == SSLEngineResult.Status.OK;
                    if (result.getStatus() == SSLEngineResult.Status.CLOSED)
                        transport.onDisconnected(false);
                }
            }
        } catch (Exception ex) {
            // Failures are reported to the transport, not thrown to the caller; the finally clears
            // the guard so later calls can pump again.
            transport.onException(new ComponentException(302, "TLS failed: " + ComponentException.describe(ex)));
        } finally {
            pumping = false;
        }
    }

    /**
     * FINISHED shows only on the result that completed the handshake; the connected check makes
     * onConnected and onReadyToSend fire once.
     */
    private void finished(SSLEngineResult result) {
        if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED && !connected) {
            connected = true;
            transport.onConnected();
            transport.onReadyToSend();
        }
    }
}
