package SelbeRo;

/**
 * Relays ClientCore events to an optional listener. Every callback does nothing when the listener
 * is null.
 */
public class DelegatingClient
  implements ClientEvents
{
  private ClientCore delegate;
  private ClientListener listener;

  public DelegatingClient()
  {
    this(null);
  }

  public DelegatingClient(ClientListener l) {
    this(l, null);
  }

  /**
   * A null user makes this instance the user object. Defaults are applied while initializing is
   * set, and the flag is cleared afterwards. Component errors during setup are ignored.
   */
  public DelegatingClient(ClientListener l, Object user) {
    this.listener = l;
    try {
      this.delegate = new ClientCore(this, user == null ? this : user);
      this.delegate.initializing = true;
      this.delegate.setActive(false);
      this.delegate.setMode(0);
      this.delegate.setHost("");
      this.delegate.setLocalPort(0);
      this.delegate.setTimeout(60);
    }
    catch (ComponentException ex) {
    }
    this.delegate.initializing = false;
  }

  /**
   * Installs a certificate built from the encoded text. Component errors are rethrown unchecked.
   */
  public void sendCommand(String encoded) {
    try {
      this.delegate.setCertificate(new Certificate(encoded));
    } catch (ComponentException ex) {
      throw new ClientRuntimeException(ex);
    }
  }

  public void sendTypedCommand(int storeType, String store, String password, String subject)
  {
    try {
      this.delegate.setCertificate(new Certificate(storeType, store, password, subject));
    }
    catch (ComponentException ex) {
      throw new ClientRuntimeException(ex);
    }
  }

  /**
   * Reads a setting through the delegate's config call. Errors are rethrown unchecked.
   */
  public String queryValue(String setting) {
    try {
      return this.delegate.config(setting);
    }
    catch (ComponentException ex) {
      throw new ClientRuntimeException(ex);
    }
  }

  @Override
  public void onError(int code, String message) {
    if (this.listener != null)
      this.listener.onError(code, message);
  }

  @Override
  public void onLog(String file, int level, String message)
  {
    if (this.listener != null)
      this.listener.onLog(file, level, message);
  }

  @Override
  public void onStatus(int code, String message)
  {
    if (this.listener != null)
      this.listener.onStatus(code, message);
  }

  @Override
  public void onMessage(int length, String text) {
    if (this.listener != null)
      this.listener.onMessage(length, text);
  }

  @Override
  public void onProgress(String text, int mode)
  {
    if (this.listener != null)
      this.listener.onProgress(text, mode);
  }

  @Override
  public void onCommandStatus(int command, String progress, String value) {
    if (this.listener != null)
      this.listener.onCommandStatus(command, progress, value);
  }

  @Override
  public void onEntryAttributes(String access, int fileSystem, String group, int status, String size, int[] attributes) {
    if (this.listener != null)
      this.listener.onEntryAttributes(access, fileSystem, group, status, size, attributes);
  }

  @Override
  public void onEntry(String access, int fileSystem, String group, int status, String size) {
    if (this.listener != null)
      this.listener.onEntry(access, fileSystem, group, status, size);
  }

  @Override
  public void onEntryDetails(String permissions, int links, String owner, int status, String size, int date, int attributeCount) {
    if (this.listener != null)
      this.listener.onEntryDetails(permissions, links, owner, status, size, date, attributeCount);
  }

  /**
   * The listener accepts the certificate by setting accept[0].
   */
  @Override
  public void onCertificate(byte[] byteArray, String digest, String name, String notAfter, boolean[] accept) {
    if (this.listener != null)
      this.listener.onCertificate(byteArray, digest, name, notAfter, accept);
  }

  @Override
  public void onSslStatus(String msg) {
    if (this.listener != null)
      this.listener.onSslStatus(msg);
  }
}
