/*
 * Returns a ReaderException as it is, or wraps any other error with its message as text, which is
 * "null" when it has none.
 */
package SelbeRo;

public class ExceptionUtil {
    public static ReaderException wrap(Throwable error) {
        if (error instanceof ReaderException)
            return (ReaderException) error;
        return new ReaderException(String.valueOf(error.getMessage()), error);
    }
}
