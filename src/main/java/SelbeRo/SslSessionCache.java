package SelbeRo;

import javax.net.ssl.SSLContext;

// Keeps the TLS context of a connection, so that a restart can resume its session.
public class SslSessionCache {
    private SSLContext context;

    public SSLContext getContext() {
        return context;
    }

    public void setContext(SSLContext context) {
        this.context = context;
    }
}
