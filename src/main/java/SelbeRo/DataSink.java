/*
 * Takes a slice of a byte array: length bytes starting at offset.
 */
package SelbeRo;

import java.io.IOException;

public interface DataSink {
    void write(byte data[], int offset, int length) throws IOException;
}
