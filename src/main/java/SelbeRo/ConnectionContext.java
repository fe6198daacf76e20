/*
 * Anything that can answer a lookup of a named property with text.
 */
package SelbeRo;

public interface ConnectionContext {
    String getProperty(String name);
}
