/*
 * A ConnectionContext under another name; it declares nothing more.
 */
package SelbeRo;

public interface DataConnection extends ConnectionContext {
}
