/*
 * A checked query error that carries a message and, optionally, a cause.
 */
package SelbeRo;

public class QueryException extends Exception {
    public QueryException(String message) {
        super(message);
    }

    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
