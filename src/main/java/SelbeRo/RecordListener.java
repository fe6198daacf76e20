/*
 * Receives the reader's context for a record and may throw ReaderException.
 */
package SelbeRo;

public interface RecordListener {
    void onRecord(RecordContext context) throws ReaderException;
}
