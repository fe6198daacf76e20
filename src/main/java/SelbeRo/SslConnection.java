package SelbeRo;

import java.util.Hashtable;

/**
 * Stores TLS settings, copies them to an SslPortFilter on start, and relays the filter's callbacks
 * to an optional listener.
 */
public class SslConnection extends BaseComponent implements SslCallback, TransportCallback
{
  private SslPortFilter portFilter;
  private boolean serverSide;
  private boolean clientAuth;
  private String hostFilter;
  private String signatureAlgorithms;
  private String ecdhCurves;
  private String keyExchangeGroups;
  private String signatureSchemes;
  private String supportedGroups;
  private int maxRecordSize;
  private Certificate keyMaterial;
  private Certificate trustedKey;
  private boolean opened;

  private SslListener listener = null;

  private boolean allowPlatformAes = true;
  private boolean allowWeakDhKeys = false;
  private boolean reuseSslSession = false;
  private boolean includeCertChain = false;
  private boolean logPackets = false;
  private boolean debugEnabled = false;
  private boolean enableRenegotiation = true;
  private int preferredDhGroupBits = 2048;
  private int securityFlags = 0;
  private String alpnExtension = "";
  /**
   * A semicolon-separated list, passed unchanged to the port filter.
   */
  private String caCertFilePaths = "/etc/ssl/ca-bundle.pem;/etc/pki/tls/certs/ca-bundle.crt;/etc/ssl/certs/ca-certificates.crt;/etc/pki/tls/cacert.pem";
  private String serverCaCerts = "";
  private SslSessionCache sessionStore = new SslSessionCache();
  private String caCerts = "";
  private String hostName = "";

  /**
   * Events are delivered only if eventTarget implements SslListener; otherwise they are dropped.
   */
  public SslConnection(Object eventTarget, Object owner)
  {
    super(owner);
    if (eventTarget instanceof SslListener)
      this.listener = ((SslListener) eventTarget);
    resetDefaults();
  }

  /**
   * Setters only store the value, which reaches the port filter at the next start(). After the
   * first start, serverSide has no further effect.
   */
  public void setServerSide(boolean serverSide)
  {
    this.serverSide = serverSide;
  }

  public void setClientAuth(boolean clientAuth)
  {
    this.clientAuth = clientAuth;
  }

  public void setHostFilter(String hostFilter)
  {
    this.hostFilter = hostFilter;
  }

  public void setSignatureAlgorithms(String signatureAlgorithms)
  {
    this.signatureAlgorithms = signatureAlgorithms;
  }

  public void setEcdhCurves(String ecdhCurves)
  {
    this.ecdhCurves = ecdhCurves;
  }

  public void setKeyExchangeGroups(String keyExchangeGroups)
  {
    this.keyExchangeGroups = keyExchangeGroups;
  }

  public void setSignatureSchemes(String signatureSchemes)
  {
    this.signatureSchemes = signatureSchemes;
  }

  public void setSupportedGroups(String supportedGroups)
  {
    this.supportedGroups = supportedGroups;
  }

  public void setMaxRecordSize(int maxRecordSize)
  {
    this.maxRecordSize = maxRecordSize;
  }

  public void setKeyMaterial(Certificate keyMaterial)
  {
    this.keyMaterial = keyMaterial;
  }

  /**
   * Resets only the fields below. Values set through handleConfig and any existing port filter are
   * kept.
   */
  public void resetDefaults()
  {
    this.serverSide = true;
    this.clientAuth = false;
    this.hostFilter = "*";
    this.signatureAlgorithms = "sha512-ecdsa,sha512-rsa,sha512-dsa,sha384-ecdsa,sha384-rsa,sha384-dsa,sha256-ecdsa,sha256-rsa,sha256-dsa,sha224-ecdsa,sha224-rsa,sha224-dsa,sha1-ecdsa,sha1-rsa,sha1-dsa";
    this.ecdhCurves = "ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1";
    this.keyExchangeGroups = "ecdhe_x25519,ecdhe_secp256r1,ecdhe_secp384r1,ffdhe_2048,ffdhe_3072";
    this.signatureSchemes = "rsa_pss_sha256,rsa_pss_sha384,rsa_pss_sha512,rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512,ecdsa_secp256r1_sha256,ecdsa_secp384r1_sha384,ecdsa_secp521r1_sha512,ed25519,ed448";
    this.supportedGroups = "ecdhe_x25519,ecdhe_x448,ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1,ffdhe_2048,ffdhe_3072,ffdhe_4096,ffdhe_6144,ffdhe_8192";
    this.maxRecordSize = 65535;
    this.opened = false;
    this.keyMaterial = null;
    this.trustedKey = null;
  }

  /**
   * The first call creates the filter, and every call reapplies all stored settings.
   */
  public void start() {
    applyConfig();
    this.portFilter.start(this);
  }

  /**
   * Throws ComponentException until start() has created the filter.
   */
  public void writeFlagged(byte[] data, int offset, int writeLen, int flags) {
    checkInitialized();
    this.portFilter.writeFlagged(data, offset, writeLen, flags);
  }

  public void write(byte[] data, int offset, int writeLen) {
    checkInitialized();
    this.portFilter.write(data, offset, writeLen);
  }

  /**
   * A get returns the current value as text; a set stores it and returns "". Stored values take
   * effect at the next start().
   */
  @Override
  protected String handleConfig(ConfigRequest bd) throws ComponentException
  {
    String result = "";
    if (bd.isKey("AllowPlatformAES")) {
      if (bd.isGet())
        result = "" + this.allowPlatformAes;
      else
        this.allowPlatformAes = bd.getBoolean();
    }
    else if (bd.isKey("AllowWeakDHKeys")) {
      if (bd.isGet())
        result = "" + this.allowWeakDhKeys;
      else
        this.allowWeakDhKeys = bd.getBoolean();
    }
    else if (bd.isKey("ReuseSSLSession")) {
      if (bd.isGet())
        result = "" + this.reuseSslSession;
      else
        this.reuseSslSession = bd.getBoolean();
    }
    else if (bd.isKey("SSLIncludeCertChain")) {
      if (bd.isGet())
        result = "" + this.includeCertChain;
      else
        this.includeCertChain = bd.getBoolean();
    }
    else if (bd.isKey("LogSSLPackets")) {
      if (bd.isGet())
        result = "" + this.logPackets;
      else
        this.logPackets = bd.getBoolean();
    }
    else if (bd.isKey("DebugEnabled")) {
      if (bd.isGet())
        result = "" + this.debugEnabled;
      else
        this.debugEnabled = bd.getBoolean();
    }
    else if (bd.isKey("EnableRenegotiation")) {
      if (bd.isGet())
        result = "" + this.enableRenegotiation;
      else
        this.enableRenegotiation = bd.getBoolean();
    }
    else if (bd.isKey("PreferredDHGroupBits")) {
      if (bd.isGet())
        result = "" + this.preferredDhGroupBits;
      else
        this.preferredDhGroupBits = bd.getInt();
    }
    else if (bd.isKey("SSLSecurityFlags")) {
      if (bd.isGet())
        result = "" + this.securityFlags;
      else
        this.securityFlags = bd.getInt();
    }
    else if (bd.isKey("ALPNExtension")) {
      if (bd.isGet())
        result = this.alpnExtension;
      else
        this.alpnExtension = bd.getString();
    }
    else if (bd.isKey("RecvALPNExtension") && bd.isGet()) {
      if (this.portFilter != null)
        result = this.portFilter.getReceivedAlpn();
      else
        result = "";
    }
    else if (bd.isKey("CACertFilePaths")) {
      if (bd.isGet())
        result = this.caCertFilePaths;
      else
        this.caCertFilePaths = bd.getString();
    }
    else if (bd.isKey("SSLServerCACerts")) {
      if (bd.isGet())
        result = this.serverCaCerts;
      else
        this.serverCaCerts = bd.getString();
    }
    else if (bd.isKey("SSLCACerts")) {
      if (bd.isGet())
        result = this.caCerts;
      else
        this.caCerts = bd.getString();
    }
    else if (bd.isKey("HostName")) {
      if (bd.isGet())
        result = this.hostName;
      else
        this.hostName = bd.getString();
    }
    else if (bd.isKey("CheckTrustedAuthType") && bd.isGet()) {
      if (this.portFilter != null) {
        Hashtable props = this.portFilter.getSessionProperties();
        if (props.containsKey("SSLNegotiatedKeyExchange"))
          result = (String)MapUtil.get(props, "SSLNegotiatedKeyExchange");
        else
          result = "";
      }
      else {
        result = "";
      }
    }
    else {
      result = super.handleConfig(bd);
    }
    return result;
  }

  private void checkInitialized() {
    if (this.portFilter == null)
      throw new ComponentException("SSLPortFilter is not Initialized. Please call StartSSL first.");
  }

  private void applyConfig() {
    // The filter is created only once, so the server-side flag and the security flags are fixed at
    // this point.
    if (this.portFilter == null) {
      this.portFilter = new SslPortFilter(this.serverSide, this.securityFlags);
      this.portFilter.setHandler(this);
    }

    this.portFilter.setClientAuth(this.clientAuth);
    this.portFilter.setHostFilter(this.hostFilter);
    this.portFilter.setSignatureAlgorithms(this.signatureAlgorithms);
    this.portFilter.setEcdhCurves(this.ecdhCurves);
    this.portFilter.setKeyExchangeGroups(this.keyExchangeGroups);
    this.portFilter.setSignatureSchemes(this.signatureSchemes);
    this.portFilter.setSupportedGroups(this.supportedGroups);
    this.portFilter.setMaxRecordSize(this.maxRecordSize);
    this.portFilter.setKeyMaterial(this.keyMaterial);
    this.portFilter.setAllowPlatformAes(this.allowPlatformAes);
    this.portFilter.setAllowWeakDhKeys(this.allowWeakDhKeys);
    this.portFilter.setReuseSslSession(this.reuseSslSession);
    this.portFilter.setIncludeCertChain(this.includeCertChain);
    this.portFilter.setLogPackets(this.logPackets);
    this.portFilter.setDebugEnabled(this.debugEnabled);
    this.portFilter.setEnableRenegotiation(this.enableRenegotiation);
    this.portFilter.setPreferredDhGroupBits(this.preferredDhGroupBits);
    this.portFilter.setAlpnExtension(this.alpnExtension);
    this.portFilter.setCaCertFilePaths(this.caCertFilePaths);
    this.portFilter.setServerCaCerts(this.serverCaCerts);
    this.portFilter.setSessionStore(this.sessionStore);
    this.portFilter.setCaCerts(this.caCerts);
    this.portFilter.setHostName(this.hostName);
  }

  @Override
  public void onError(int code, String message) {
    if (this.listener != null)
      this.listener.onError(code, message);
  }

  public void notifyData(byte[] byteArray, int start, int length)
  {
    if (this.listener != null)
      this.listener.onData(byteArray, start, length);
  }

  public void notifyPlainData(byte[] byteArray, int start, int length)
  {
    if (this.listener != null)
      this.listener.onPlainData(byteArray, start, length);
  }

  public void notifyOpened()
  {
    // The flag changes before the listener is called, so the listener sees the new state.
    this.opened = true;
    if (this.listener != null)
      this.listener.onOpened();
  }

  public void notifyClosed()
  {
    this.opened = false;
    if (this.listener != null)
      this.listener.onClosed();
  }

  /**
   * The trustedKey check runs only when a listener exists. If its encoding matches the peer
   * certificate byte for byte, the certificate is pre-accepted; an empty encoding never matches.
   * The listener still sees accept[0] and can change it.
   */
  @Override
  public void onCertificate(byte[] certVal, String digest, String name, String notAfter, boolean[] accept)
  {
    if (this.listener != null) {
      if ((this.trustedKey != null) && (!accept[0])) {
        byte[] valArray = this.trustedKey.getEncoded();
        if (valArray.length > 0) {
          if (ByteUtil.areEqual(valArray, certVal))
            accept[0] = true;
        }
      }
      // The server side reports through onCertificate and the client side through
      // onPeerCertificate.
      if (this.serverSide)
        this.listener.onCertificate(certVal, digest, name, notAfter, accept);
      else
        this.listener.onPeerCertificate(certVal, digest, name, notAfter, accept);
    }
  }

  @Override
  public void onSslStatus(String msg)
  {
    if (this.listener != null)
      this.listener.onSslStatus(msg);
  }

  @Override
  public int onTransportData(byte[] data, int offset, int length) throws ComponentException {
    notifyData(data, offset, length);
    // Reports the whole chunk as consumed.
    return length;
  }

  @Override
  public void onFilteredData(byte[] data, int offset, int length, int flags, int reserved) throws ComponentException {
    // flags and reserved are not passed on.
    notifyPlainData(data, offset, length);
  }

  @Override
  public void onPacket(byte[] bytes) {
  }

  @Override
  public void onException(ComponentException error) {
    onError(error.getCode(), error.getMessage());
  }

  @Override
  public void onConnected() {
    notifyOpened();
  }

  @Override
  public void onDisconnected(boolean error) {
    notifyClosed();
  }

  @Override
  public void onReadyToSend() {
    fireReadyToSend();
  }
}
