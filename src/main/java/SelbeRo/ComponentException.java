/*
 * An unchecked error with a numeric code, which is 0 when none is given. describe returns an
 * error's message, or the simple name of its class when the message is null.
 */
package SelbeRo;

public class ComponentException extends RuntimeException {
    private int code;

    public ComponentException(String message) {
        this(0, message);
    }

    public ComponentException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static String describe(Throwable error) {
        return error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
    }
}
