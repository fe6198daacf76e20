/*
 * Sends every write to an OutputStream and a DataSink, either of which may be null. Single bytes
 * from writeByte collect in a 1000-byte buffer; write, flush and close each drain that buffer to
 * both targets first, so bytes keep their order.
 */
package SelbeRo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Buffers single bytes and writes all data both to an output stream and to a data sink.
 */
public class TeeOutputStream
        implements OutputChannel {
    private OutputStream out;
    private DataSink sink;
    byte buffer[];
    int bufferCount;
    Vector chunksA;
    Vector chunksB;
    long bytesWritten;
    private boolean closeOnClose;

    @Override
    public void setCloseOnClose(boolean b) {
        closeOnClose = b;
    }

    public TeeOutputStream(OutputStream output, DataSink dataSink) {
        chunksA = new Vector();
        chunksB = new Vector();
        bytesWritten = 0L;
        buffer = new byte[1000];
        bufferCount = 0;
        closeOnClose = false;
        out = output;
        sink = dataSink;
    }

    @Override
    public void write(byte data[], int offset, int length)
            throws IOException {
        // Draining before the new block keeps earlier single bytes ahead of it.
        if (bufferCount != 0) {
            if (out != null) out.write(buffer, 0, bufferCount);
            if (sink != null) sink.write(buffer, 0, bufferCount);
            bufferCount = 0;
        }
        // flush and close pass a null array with length 0 just to drain the buffer.
        if (length == 0) return;
        if (out != null) out.write(data, offset, length);
        if (sink != null) sink.write(data, offset, length);

    }

    @Override
    public void writeByte(int b)
            throws IOException {
        // The 1001st buffered byte first pushes the full 1000 bytes out.
        if (bufferCount == buffer.length) {
            if (out != null) out.write(buffer, 0, buffer.length);
            if (sink != null) sink.write(buffer, 0, buffer.length);
            bufferCount = 0;
        }
        buffer[bufferCount++] = (byte) b;
    }

    @Override
    public void flush()
            throws IOException {
        write(null, 0, 0);
        // Only the stream is flushed; the sink gets the drained bytes but no flush call.
        if (out != null) out.flush();
    }

    @Override
    public void close()
            throws IOException {
        write(null, 0, 0);
        // The sink is never closed here, and the stream only after setCloseOnClose(true).
        if (out != null && closeOnClose) out.close();
    }


}
