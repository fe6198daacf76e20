package SelbeRo;

// The TLS sessions a connection may resume; the JDK's SSLContext keeps them itself.
public class SslSessionCache {
}
