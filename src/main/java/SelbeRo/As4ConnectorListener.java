/*
 * Adds nothing to As4EventHandler; implementers get exactly its callbacks.
 */
package SelbeRo;

public interface As4ConnectorListener extends As4EventHandler {
}
