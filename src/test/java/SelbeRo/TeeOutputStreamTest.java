package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class TeeOutputStreamTest {

    /**
     * Only records close(), so the test can see whether the tee closed it.
     */
    static class ClosingStream extends ByteArrayOutputStream {
        boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    void bytesReachStreamAndSinkInOrderAndCloseOnlyWhenSet() throws Exception {
        ClosingStream out = new ClosingStream();
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // The sink receives the same bytes as the stream, in the same order.
        TeeOutputStream tee = new TeeOutputStream(out, sink::write);
        tee.writeByte('a');
        tee.write("bc".getBytes(), 0, 2);
        tee.writeByte('d');
        tee.flush();
        assertArrayEquals("abcd".getBytes(), out.toByteArray());
        assertArrayEquals("abcd".getBytes(), sink.toByteArray());
        // By default close leaves the wrapped stream open; it is closed only after
        // setCloseOnClose(true).
        tee.close();
        assertFalse(out.closed);
        tee.setCloseOnClose(true);
        tee.close();
        assertTrue(out.closed);
    }
}
