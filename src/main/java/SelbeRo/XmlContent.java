package SelbeRo;

import static javax.xml.stream.XMLStreamConstants.*;

import com.fasterxml.aalto.AsyncByteArrayFeeder;
import com.fasterxml.aalto.AsyncXMLStreamReader;
import com.fasterxml.aalto.stax.InputFactoryImpl;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

// An XML parser fed chunk by chunk (Aalto's non-blocking reader).
public class XmlContent extends ComponentBase {

    /**
     * One element: its name, parent, children in document order, all its text appended together,
     * and attributes by local name.
     */
    static class Node {
        private ResourcePath name;
        private Node parent;
        private Vector<Node> children = new Vector<Node>();
        private StringBuilder text = new StringBuilder();
        private Hashtable<String, String> attributes = new Hashtable<String, String>();
    }

    private XmlParserEvents events;
    private AsyncXMLStreamReader<AsyncByteArrayFeeder> reader;
    private Node root;
    private Node open;
    private Node current;
    private String attribute = "";
    /**
     * Counts characters of the chunks fed, not bytes.
     */
    private int offset;
    private boolean interrupted;

    public XmlContent(XmlParserEvents events, Object owner) {
        super(owner);
        this.events = events;
        // Set before resetState so the first reader is namespace-aware.
        setValue("ProcessNamespace", true);
        resetState();
    }

    /**
     * A new reader is needed because namespace awareness is fixed when it is created. The tree,
     * the selection, the offset and the interrupt flag are cleared too.
     */
    public void resetState() {
        InputFactoryImpl factory = new InputFactoryImpl();
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, isProcessNamespace());
        reader = factory.createAsyncForByteArray();
        root = null;
        open = null;
        current = null;
        offset = 0;
        interrupted = false;
    }

    /**
     * Chunks are Strings, so they may split anywhere; each is fed as UTF-8 and events are handled
     * until the reader needs more input. After interrupt() no further events are handled until
     * resetState. A parse error is reported to onError and thrown, both as 101.
     */
    public void parse(String chunk) throws ComponentException {
        byte[] bytes = chunk.getBytes(StandardCharsets.UTF_8);
        offset += chunk.length();
        try {
            reader.getInputFeeder().feedInput(bytes, 0, bytes.length);
            int event;
            while (!interrupted && (event = reader.next()) != AsyncXMLStreamReader.EVENT_INCOMPLETE)
                handle(event);
        } catch (XMLStreamException ex) {
            events.onError(101, ex.getMessage());
            throw new ComponentException(101, "Malformed XML: " + ex.getMessage());
        }
    }

    private void handle(int event) throws XMLStreamException {
        if (event == START_ELEMENT) {
            Node node = new Node();
            node.parent = open;
            String prefix = TextUtil.isEmpty(reader.getPrefix()) ? "" : reader.getPrefix() + ":";
            // The root's parent path is "/"; others take the parent's full path.
            node.name = new ResourcePath(String.valueOf(reader.getNamespaceURI()), reader.getLocalName(), open == null ? "/" : open.name.fullPath(), prefix + reader.getLocalName());
            // Attributes are keyed by local name, so same-named attributes with different prefixes
            // overwrite each other.
            for (int i = 0; i < reader.getAttributeCount(); i++)
                node.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
            // Prefix mappings are reported before onStartElement; on the end tag they follow
            // onEndElement.
            for (int i = 0; i < reader.getNamespaceCount(); i++)
                events.onStartPrefixMapping(String.valueOf(reader.getNamespacePrefix(i)), reader.getNamespaceURI(i));
            if (open == null)
                root = node;
            else
                open.children.add(node);
            open = node;
            events.onStartElement(node.name.namespace, node.name.localName, node.name.qualifiedName, reader.isEmptyElement());
        } else if (event == END_ELEMENT) {
            events.onEndElement(open.name.namespace, open.name.localName, open.name.qualifiedName, false);
            for (int i = 0; i < reader.getNamespaceCount(); i++)
                events.onEndPrefixMapping(String.valueOf(reader.getNamespacePrefix(i)));
            open = open.parent;
        } else if (event == CHARACTERS || event == SPACE || event == CDATA) {
            // Whitespace-only text outside CDATA goes to onIgnorableWhitespace and is not added to
            // the element's text unless PreserveWhitespace.
            if (reader.isWhiteSpace() && !isPreserveWhitespace() && event != CDATA) {
                events.onIgnorableWhitespace(reader.getText());
                return;
            }
            if (open != null)
                open.text.append(reader.getText());
            if (event == CDATA)
                events.onSpecialSection(reader.getText());
            else
                events.onCharacters(reader.getText());
        } else if (event == COMMENT) {
            events.onComment(reader.getText());
        } else if (event == PROCESSING_INSTRUCTION) {
            events.onProcessingInstruction(reader.getPITarget(), reader.getPIData());
        } else if (event == DTD) {
            events.onMeta(reader.getText());
        }
    }

    public void setTag(String path) throws ComponentException {
        Node node = null;
        for (String step : path.split("/")) {
            if (step.isEmpty())
                continue;
            String name = step.contains("[") ? step.substring(0, step.indexOf('[')) : step;
            int index = step.contains("[") ? Integer.parseInt(step.substring(step.indexOf('[') + 1, step.length() - 1)) : 1;
            Node found = null;
            for (Node candidate : node == null ? root == null ? new Vector<Node>() : java.util.List.of(root) : node.children)
                if ((name.equals("*") || candidate.name.matches(name)) && --index == 0)
                    found = candidate;
            if (found == null)
                throw new ComponentException(203, "XPath not found: " + path);
            node = found;
        }
        current = node == null ? root : node;
    }

    /**
     * Tries the path and always restores the previous selection; false also when nothing has been
     * parsed yet.
     */
    public boolean isSet(String path) {
        Node selected = current;
        try {
            setTag(path);
            return current != null;
        } catch (ComponentException ex) {
            return false;
        } finally {
            current = selected;
        }
    }

    /**
     * Every accessor below throws 202 until setTag has selected an element.
     */
    private Node selected() {
        if (current == null)
            throw new ComponentException(202, "No element is selected.");
        return current;
    }

    public String getName() {
        return isIncludeElementPrefix() ? selected().name.qualifiedName : selected().name.localName;
    }

    public String getText() {
        return selected().text.toString();
    }

    public String getPrefix() {
        String name = selected().name.qualifiedName;
        // The text before the first ":" of the qualified name; empty without a prefix.
        return name.contains(":") ? name.substring(0, name.indexOf(':')) : "";
    }

    public String getDefault() {
        return selected().name.namespace;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * The attribute named by setAttribute, by local name; null when the element lacks it.
     */
    public String getValue() {
        return selected().attributes.get(attribute);
    }

    public int getCount() {
        return selected().children.size();
    }

    public Vector getChildren() {
        Vector<String> names = new Vector<String>();
        for (Node child : selected().children)
            names.add(child.name.localName);
        return names;
    }

    public Vector getNodes() {
        Vector<ResourcePath> names = new Vector<ResourcePath>();
        for (Node child : selected().children)
            names.add(new ResourcePath(child.name));
        return names;
    }

    // The selected element as XML text, or only its text and its descendants' text.
    private StringBuilder write(Node node, StringBuilder out, boolean markup) {
        if (markup) {
            out.append("<" + node.name.qualifiedName);
            for (String name : node.attributes.keySet())
                out.append(" " + name + "=\"" + escape(node.attributes.get(name)) + "\"");
        }
        out.append(markup ? ">" + escape(node.text.toString()) : node.text);
        for (Node child : node.children)
            write(child, out, markup);
        return out.append(markup ? "</" + node.name.qualifiedName + ">" : "");
    }

    private static String escape(String text) {
        // "&" goes first so the entities added by the later replacements are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public String getXContents() {
        return write(selected(), new StringBuilder(), true).toString();
    }

    public String getRawText() {
        return write(selected(), new StringBuilder(), false).toString();
    }

    public int getOffset() {
        return offset;
    }

    public void interrupt() {
        interrupted = true;
    }

    /**
     * Reads the option under its upper-cased name; a missing value, or any value but "true" in any
     * case, is false.
     */
    public boolean isEnabled(String option) {
        return Boolean.parseBoolean(settings.get(option.toUpperCase()));
    }

    public String getExtraSpaceChars() { return settings.getOrDefault("EXTRASPACECHARS", ""); }
    public void setExtraSpaceChars(String value) { setValue("ExtraSpaceChars", value); }

    public String getExtraNameChars() { return settings.getOrDefault("EXTRANAMECHARS", ""); }
    public void setExtraNameChars(String value) { setValue("ExtraNameChars", value); }

    /**
     * Missing reads as 0; a non-numeric value throws NumberFormatException.
     */
    public int getStringProcessingOptions() { return Integer.parseInt(settings.getOrDefault("STRINGPROCESSINGOPTIONS", "0")); }
    public void setStringProcessingOptions(int value) { setValue("StringProcessingOptions", value); }

    public void setCustomNamespace(String value) { setValue("CustomNamespace", value); }

    public void setSorted(boolean value) { setValue("Sorted", value); }
    public void setCompact(boolean value) { setValue("Compact", value); }

    public boolean isIgnoreBadAttributePrefixes() { return isEnabled("IgnoreBadAttributePrefixes"); }
    public void setIgnoreBadAttributePrefixes(boolean value) { setValue("IgnoreBadAttributePrefixes", value); }

    public boolean isIgnoreBadElementPrefixes() { return isEnabled("IgnoreBadElementPrefixes"); }
    public void setIgnoreBadElementPrefixes(boolean value) { setValue("IgnoreBadElementPrefixes", value); }

    public boolean isCacheContent() { return isEnabled("CacheContent"); }
    public void setCacheContent(boolean value) { setValue("CacheContent", value); }

    public boolean isResolveXPathOnSet() { return isEnabled("ResolveXPathOnSet"); }
    public void setResolveXPathOnSet(boolean value) { setValue("ResolveXPathOnSet", value); }

    public boolean isPreserveWhitespace() { return isEnabled("PreserveWhitespace"); }
    public void setPreserveWhitespace(boolean value) { setValue("PreserveWhitespace", value); }

    public boolean isAllowLeadingDigit() { return isEnabled("AllowLeadingDigit"); }
    public void setAllowLeadingDigit(boolean value) { setValue("AllowLeadingDigit", value); }

    public boolean isFlushOnEol() { return isEnabled("FlushOnEol"); }
    public void setFlushOnEol(boolean value) { setValue("FlushOnEol", value); }

    public boolean isIncludeElementPrefix() { return isEnabled("IncludeElementPrefix"); }
    public void setIncludeElementPrefix(boolean value) { setValue("IncludeElementPrefix", value); }

    public boolean isDisableEvalEntityEvent() { return isEnabled("DisableEvalEntityEvent"); }
    public void setDisableEvalEntityEvent(boolean value) { setValue("DisableEvalEntityEvent", value); }

    public boolean isFireAttributeEvent() { return isEnabled("FireAttributeEvent"); }
    public void setFireAttributeEvent(boolean value) { setValue("FireAttributeEvent", value); }

    public boolean isProcessNamespace() { return isEnabled("ProcessNamespace"); }
    public void setProcessNamespace(boolean value) {
        setValue("ProcessNamespace", value);
        // Rebuilds the reader, which drops the parsed tree, the selection and the offset.
        resetState();
    }

    public boolean isPreserveAll() { return isEnabled("PreserveAll"); }
    public void setPreserveAll(boolean value) { setValue("PreserveAll", value); }
}
