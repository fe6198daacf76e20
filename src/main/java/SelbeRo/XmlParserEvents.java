/*
 * Declares the events an XML parser reports: element start and end with namespace and qualified
 * name, character data, ignorable whitespace, and comments. It also covers processing
 * instructions, entities, prefix mappings, meta and special sections, and errors.
 */
package SelbeRo;

public interface XmlParserEvents {
    void onCharacters(String text);

    void onStartPrefixMapping(String prefix, String namespace);

    void onComment(String text);

    void onEndPrefixMapping(String prefix);

    void onEntity(String entity, String[] value);

    void onEndElement(String namespace, String element, String qualifiedName, boolean isEmpty);

    void onStartElement(String namespace, String element, String qualifiedName, boolean isEmpty);

    void onIgnorableWhitespace(String text);

    void onMeta(String text);

    void onProcessingInstruction(String target, String data);

    void onSpecialSection(String text);

    void onError(int code, String message);
}
