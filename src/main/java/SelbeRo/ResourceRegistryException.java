/*
 * A checked exception with no message or fields of its own.
 */
package SelbeRo;

public class ResourceRegistryException extends Exception {
}
