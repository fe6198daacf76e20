/*
 * A QueryException raised while reading data, with a message and a cause.
 */
package SelbeRo;

public class ReaderException extends QueryException {
    public ReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
