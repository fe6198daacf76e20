package SelbeRo;

// The AS4 engine: its setters keep the settings that config (receive) reads and writes; send keeps the certificate.
public class As4Engine extends BaseComponent {
    private Certificate certificate;

    public As4Engine(As4EventHandler events, Object owner) {
        super(owner);
    }

    public void send(As4Request certificate) {
        this.certificate = certificate;
    }

    /**
     * receive passes the text to config unchanged and returns its answer.
     */
    public String receive(String text) {
        return config(text);
    }

    /**
     * Each setter stores its value under the setting name matching the setter, e.g. setTimeout(30)
     * keeps 30 under "Timeout". These names are what config reads and writes, so renaming one
     * breaks that setting. ClientCore uses the same "Timeout" name.
     */
    public void setCompression(boolean value) { setValue("Compression", value); }
    public void setAgreementRef(String value) { setValue("AgreementRef", value); }
    public void setConversationId(String value) { setValue("ConversationId", value); }
    public void setReceiptType(int value) { setValue("ReceiptType", value); }
    public void setEncryptionCert(String value) { setValue("EncryptionCert", value); }
    public void setEncryptionAlgorithm(String value) { setValue("EncryptionAlgorithm", value); }
    public void setFromId(String value) { setValue("FromId", value); }
    public void setFromRole(String value) { setValue("FromRole", value); }
    public void setMessageId(String value) { setValue("MessageId", value); }
    public void setMessageType(int value) { setValue("MessageType", value); }
    public void setLogLevel(int value) { setValue("LogLevel", value); }
    public void setServiceType(String value) { setValue("ServiceType", value); }
    public void setService(String value) { setValue("Service", value); }
    public void setAction(String value) { setValue("Action", value); }
    public void setMpc(String value) { setValue("Mpc", value); }
    public void setDigestAlgorithm(String value) { setValue("DigestAlgorithm", value); }
    public void setSigningMode(int value) { setValue("SigningMode", value); }
    public void setTimeout(int value) { setValue("Timeout", value); }
    public void setToId(String value) { setValue("ToId", value); }
    public void setProfile(int value) { setValue("Profile", value); }
    public void setToRole(String value) { setValue("ToRole", value); }
    public void setRefToMessageId(String value) { setValue("RefToMessageId", value); }
}
