/*
 * Adds nothing to XmlParserEvents; implementers get exactly its callbacks.
 */
package SelbeRo;

public interface XmlEventListener extends XmlParserEvents {
}
