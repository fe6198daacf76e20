package SelbeRo;

// The client component: its setters keep the settings that config reads and writes.
public class ClientCore extends BaseComponent {
    private Certificate certificate;

    public ClientCore(ClientEvents events, Object owner) {
        super(owner);
    }

    public void setActive(boolean active) {
        setValue("Active", active);
    }

    public void setMode(int mode) {
        setValue("Mode", mode);
    }

    public void setHost(String host) {
        setValue("Host", host);
    }

    public void setLocalPort(int port) {
        setValue("LocalPort", port);
    }

    public void setTimeout(int seconds) {
        setValue("Timeout", seconds);
    }

    /**
     * The certificate goes into this class's own field, not through setValue like the other
     * settings.
     */
    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }
}
