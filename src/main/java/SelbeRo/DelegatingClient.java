package SelbeRo;

public class DelegatingClient extends Object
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

  public DelegatingClient(ClientListener l, Object user) {
    this.delegate = null;
    this.listener = null;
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

  public void sendCommand(String mailCommand) {
    try {
      this.delegate.setCertificate(new Certificate(mailCommand));
    } catch (ComponentException ex) {
      throw new ClientRuntimeException(ex);
    }
  }

  public void sendTypedCommand(int nCommandId, String responseIfGood, String responseIfBad, String consoleOutput)
  {
    try {
      this.delegate.setCertificate(new Certificate(nCommandId, responseIfGood, responseIfBad, consoleOutput));
    }
    catch (ComponentException ex) {
      throw new ClientRuntimeException(ex);
    }
  }

  public String queryValue(String tokenType) {
    try {
      return this.delegate.config(tokenType);
    }
    catch (ComponentException ex) {
      throw new ClientRuntimeException(ex);
    }
  }

  @Override
  public void onError(int eCode, String msg) {
    if (this.listener != null)
      this.listener.onError(eCode, msg);
  }

  @Override
  public void onLog(String eFile, int iLen, String msg)
  {
    if (this.listener != null)
      this.listener.onLog(eFile, iLen, msg);
  }

  @Override
  public void onStatus(int commentID, String tokenValue)
  {
    if (this.listener != null)
      this.listener.onStatus(commentID, tokenValue);
  }

  @Override
  public void onMessage(int iLen, String chars) {
    if (this.listener != null)
      this.listener.onMessage(iLen, chars);
  }

  @Override
  public void onProgress(String sOrgString, int mode)
  {
    if (this.listener != null)
      this.listener.onProgress(sOrgString, mode);
  }

  @Override
  public void onCommandStatus(int nCommand, String sProgressString, String nProgressValue) {
    if (this.listener != null)
      this.listener.onCommandStatus(nCommand, sProgressString, nProgressValue);
  }

  @Override
  public void onEntryAttributes(String access, int fs, String group, int someStatus, String size, int[] attributes) {
    if (this.listener != null)
      this.listener.onEntryAttributes(access, fs, group, someStatus, size, attributes);
  }

  @Override
  public void onEntry(String access, int fs, String group, int someStatus, String size) {
    if (this.listener != null)
      this.listener.onEntry(access, fs, group, someStatus, size);
  }

  @Override
  public void onEntryDetails(String permissions, int links, String owner, int status, String size, int date, int attributeCount) {
    if (this.listener != null)
      this.listener.onEntryDetails(permissions, links, owner, status, size, date, attributeCount);
  }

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
