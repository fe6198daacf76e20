/*
 * Declares the callbacks that report protocol-level events to a listener, such as notices,
 * diagnostics, certificate checks, status codes, headers and name/value data. An implementer must
 * supply every method, since none has a default body.
 */
package SelbeRo;

public abstract interface ProtocolListener
{
  public abstract void onNotice(String message);

  public abstract void onDebug(String message);

  public abstract void onCertificate(String subject, String issuer, String status, boolean accepted);

  public abstract void onFatal(String message);

  public abstract void onStatus(int code, String message);

  public abstract void onHeaders(String name, String[] values);

  public abstract void onTrace(String message);

  public abstract void onInfo(String message);

  public abstract void onProgress(String message);

  public abstract void onPair(String name, String value);

  public abstract void onRecord(String name, String type, String value, boolean flag);

  public abstract void onValue(String name, String value);
}
