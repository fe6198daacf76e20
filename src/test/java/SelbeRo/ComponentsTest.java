package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Base64;
import org.junit.jupiter.api.Test;

class ComponentsTest {
    /**
     * The password "changeit" opens this keystore; SslConnectionTest reuses the same file.
     */
    static final String STORE = "src/test/resources/server.p12";

    @SuppressWarnings("unchecked")
    static <T> T ignoring(Class<T> type) {
        // Every listener call returns null, so callbacks do nothing; a listener method with a
        // primitive return type would throw NullPointerException on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    @Test
    void delegatingClientKeepsSettingsAndCertificates() {
        DelegatingClient client = new DelegatingClient(ignoring(ClientListener.class));
        // "Name=value" sets a setting, and the bare name reads it back.
        client.queryValue("Timeout=30");
        assertEquals("30", client.queryValue("Timeout"));
        client.sendTypedCommand(2, STORE, "changeit", "CN=localhost");
        byte[] encoded = new Certificate(2, STORE, "changeit", "*").getEncoded();
        client.sendCommand("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(encoded) + "\n-----END CERTIFICATE-----");
        assertThrows(ClientRuntimeException.class, () -> client.sendCommand("not a certificate"));
        // A wrong keystore password must give an error naming the store path.
        assertTrue(assertThrows(ClientRuntimeException.class, () -> client.sendTypedCommand(2, STORE, "wrong", "*")).getMessage().contains(STORE));
        assertThrows(ClientRuntimeException.class, () -> client.sendTypedCommand(2, STORE, "changeit", "CN=nobody"));
    }

    @Test
    void as4ConnectorKeepsSettingsAndCertificates() {
        As4Connector connector = new As4Connector(ignoring(As4ConnectorListener.class));
        assertEquals("AES128GCM", connector.receiveMessage("EncryptionAlgorithm"));
        connector.sendHeaders(2, STORE, "changeit", "localhost");
        assertThrows(ConnectorException.class, () -> connector.sendMessage("garbage"));
        // Store type 9 is not accepted.
        assertThrows(ConnectorException.class, () -> connector.sendHeaders(9, STORE, "changeit", "*"));
    }
}
