package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SslConnectionTest {

    // Records what an SslConnection reports; onData hands the TLS bytes to the peer.
    static class Side implements SslListener {
        SslConnection connection;
        SslConnection peer;
        Boolean accept;
        boolean opened;
        String peerSubject;
        String error;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();

        public void onError(int code, String message) { error = message; }
        /**
         * Forwards synchronously, so each handshake step runs inside the peer's call and the whole
         * exchange completes during start().
         */
        public void onData(byte[] data, int offset, int length) { peer.writeFlagged(data, offset, length, 0); }
        public void onPlainData(byte[] data, int offset, int length) { plain.write(data, offset, length); }
        public void onOpened() { opened = true; }
        public void onClosed() { }
        public void onCertificate(byte[] encoded, String digest, String subject, String notAfter, boolean[] accepted) { }
        public void onPeerCertificate(byte[] encoded, String digest, String subject, String notAfter, boolean[] accepted) {
            peerSubject = subject;
            // With null, the answer is left as the connection set it, which refuses an untrusted
            // certificate.
            if (accept != null)
                accepted[0] = accept;
        }
        public void onSslStatus(String message) { }
        public void onReadyToSend() { }
    }

    static Side[] connect(Boolean accept, String... settings) {
        Side server = new Side();
        Side client = new Side();
        client.accept = accept;
        server.connection = new SslConnection(server, server);
        server.connection.setKeyMaterial(new Certificate(2, ComponentsTest.STORE, "changeit", "localhost"));
        client.connection = new SslConnection(client, client);
        client.connection.setServerSide(false);
        // Peers must be wired before start, because onData forwards bytes at once.
        server.peer = client.connection;
        client.peer = server.connection;
        // The server offers only h2 and the client offers h2 and http/1.1, so h2 is negotiated.
        server.connection.config("ALPNExtension=h2");
        client.connection.config("ALPNExtension=h2,http/1.1");
        for (String setting : settings)
            client.connection.config(setting);
        // Server starts first so it can take the client's first bytes, which arrive during
        // client.start().
        server.connection.start();
        client.connection.start();
        return new Side[]{server, client};
    }

    @Test
    void handshakeThenDataBothWays() {
        Side[] sides = connect(true);
        assertTrue(sides[0].opened && sides[1].opened);
        assertTrue(sides[1].peerSubject.contains("CN=localhost"));
        sides[1].connection.write("hello".getBytes(), 0, 5);
        assertEquals("hello", sides[0].plain.toString());
        // Offset 3, length 5 of "hi there" is "there".
        sides[0].connection.write("hi there".getBytes(), 3, 5);
        assertEquals("there", sides[1].plain.toString());
        assertEquals("h2", sides[1].connection.config("RecvALPNExtension"));
    }

    @Test
    void refusedCertificateEndsWithError(@TempDir Path folder) throws Exception {
        Side[] sides = connect(null);
        assertFalse(sides[1].opened);
        assertTrue(sides[1].error.contains("not accepted"), sides[1].error);
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(new Certificate(2, ComponentsTest.STORE, "changeit", "localhost").getEncoded()) + "\n-----END CERTIFICATE-----\n";
        // Trusting the server's own certificate accepts it without the callback, provided HostName
        // matches its CN=localhost.
        sides = connect(null, "SSLCACerts=" + pem, "HostName=localhost");
        assertTrue(sides[0].opened && sides[1].opened);
        sides = connect(null, "SSLCACerts=" + pem, "HostName=elsewhere.test");
        assertTrue(!sides[1].opened && sides[1].error.contains("elsewhere.test"), sides[1].error);
        Path file = Files.writeString(folder.resolve("ca.pem"), pem);
        // A path that does not exist in the list is passed over, and the second file still
        // supplies the trust.
        sides = connect(null, "CACertFilePaths=/no/such.pem;" + file);
        assertTrue(sides[0].opened && sides[1].opened);
    }

    @Test
    void configFallsToTheBaseAndWriteNeedsStart() {
        // No peer and no start are needed just to use config.
        SslConnection connection = new SslConnection(new Side(), null);
        connection.config("CustomSetting=on");
        // Setting names are case-insensitive.
        assertEquals("on", connection.config("customsetting"));
        assertEquals("SSLPortFilter is not Initialized. Please call StartSSL first.",
                assertThrows(ComponentException.class, () -> connection.write(new byte[1], 0, 1)).getMessage());
    }
}
