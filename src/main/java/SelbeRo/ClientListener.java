/*
 * Adds nothing to ClientEvents; implementers get exactly its callbacks.
 */
package SelbeRo;

public interface ClientListener extends ClientEvents {
}
