/*
 * An unchecked wrapper that keeps a ComponentException as its cause and reuses that message.
 */
package SelbeRo;

public class ClientRuntimeException extends RuntimeException {
    public ClientRuntimeException(ComponentException cause) {
        super(cause.getMessage(), cause);
    }
}
