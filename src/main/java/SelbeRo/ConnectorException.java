/*
 * An unchecked wrapper that keeps a ComponentException as its cause and reuses that message.
 */
package SelbeRo;

public class ConnectorException extends RuntimeException {
    public ConnectorException(ComponentException cause) {
        super(cause.getMessage(), cause);
    }
}
