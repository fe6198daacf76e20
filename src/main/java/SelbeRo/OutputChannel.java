/*
 * A byte output with bulk and single-byte writes, flush and close, plus a flag set through
 * setCloseOnClose.
 */
package SelbeRo;

import java.io.IOException;

public interface OutputChannel {
    void setCloseOnClose(boolean b);

    void write(byte data[], int offset, int length) throws IOException;

    void writeByte(int b) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
