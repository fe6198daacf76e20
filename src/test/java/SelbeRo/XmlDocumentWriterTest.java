package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlDocumentWriterTest {
    static final String XML = "<?xml version=\"1.0\"?>\n<!-- plants -->\n<root xmlns:g=\"urn:garden\">\n"
            + "  <item id=\"1\">Rose</item>\n  <item id=\"2\"><g:name>Mint</g:name><g:kind>herb</g:kind></item>\n  <?render fast?>\n</root>";

    static XmlEventListener recorder(Vector<String> events) {
        // Logs the method name without "on", plus one argument: the third (the qualified name such
        // as "g:name") for element start and end, and the first otherwise.
        return (XmlEventListener) Proxy.newProxyInstance(XmlEventListener.class.getClassLoader(), new Class<?>[]{XmlEventListener.class},
                (proxy, method, args) -> events.add(method.getName().substring(2) + ":" + (method.getName().equals("onEndElement") || method.getName().equals("onStartElement") ? args[2] : args[0])));
    }

    @Test
    void documentFromTextGivesEventsInOrderThenReads() {
        Vector<String> events = new Vector<String>();
        XmlDocumentWriter writer = new XmlDocumentWriter(recorder(events), null);
        writer.setBuffer(XML);
        writer.readFile();
        // Whitespace and prefix-mapping events are dropped, so the expected list depends only on
        // content.
        events.removeIf(event -> event.startsWith("IgnorableWhitespace") || event.startsWith("StartPrefixMapping") || event.startsWith("EndPrefixMapping"));
        assertEquals(Arrays.asList("Comment: plants ", "StartElement:root", "StartElement:item", "Characters:Rose", "EndElement:item",
                "StartElement:item", "StartElement:g:name", "Characters:Mint", "EndElement:g:name", "StartElement:g:kind", "Characters:herb",
                "EndElement:g:kind", "EndElement:item", "ProcessingInstruction:render", "EndElement:root"), events);
        // Indexes are 1-based: item[2] is the Mint item.
        writer.setTag("/root/item[2]");
        assertEquals("item", writer.getName());
        // Child names come back without their prefix, and isSet also matches the unprefixed
        // "kind".
        assertEquals(Arrays.asList("name", "kind"), writer.getChildren());
        writer.setTag("/root/item[2]/g:kind");
        assertEquals("g", writer.getPrefix());
        writer.setTag("/root/item[1]");
        writer.setAttribute("id");
        assertEquals("1", writer.getValue());
        assertFalse(writer.isSet("/root/item[3]"));
        assertTrue(writer.isSet("/root/item[2]/kind"));
        XmlDocumentWriter escaped = new XmlDocumentWriter(null, null);
        escaped.setBuffer("<a b=\"1 &lt; 2\">x &amp; y</a>");
        escaped.readFile();
        escaped.setTag("/a");
        // XContents keeps entities escaped as in the source text.
        assertEquals("<a b=\"1 &lt; 2\">x &amp; y</a>", escaped.config("XContents"));
    }

    @Test
    void largeFileWithByteOrderMarkArrivesInChunks(@TempDir Path folder) throws Exception {
        // Starts with a byte order mark, and 5000 items make the file long enough to span several
        // reads.
        StringBuilder text = new StringBuilder("\uFEFF<root>");
        for (int i = 1; i <= 5000; i++)
            text.append("<item>plant number ").append(i).append(" of the garden</item>\n");
        Path file = folder.resolve("large.xml");
        Files.writeString(file, text.append("</root>"));
        XmlDocumentWriter writer = new XmlDocumentWriter(null, null);
        writer.setFileName(file.toString());
        writer.readFile();
        writer.setTag("/root");
        assertEquals(5000, writer.getCount());
        writer.setTag("/root/item[4321]");
        assertEquals("plant number 4321 of the garden", writer.getText());
    }

    @Test
    void errors() {
        Vector<String> events = new Vector<String>();
        XmlDocumentWriter writer = new XmlDocumentWriter(recorder(events), null);
        // An unquoted attribute value is malformed. The listener gets an Error event before the
        // exception is thrown.
        writer.setBuffer("<a b=1/>");
        assertThrows(ComponentException.class, writer::readFile);
        assertTrue(events.lastElement().startsWith("Error:"));
        writer.setFileName("no/such/file.xml");
        ComponentException missing = assertThrows(ComponentException.class, writer::readFile);
        // 305 is the code for an unreadable file and 702 for setXslt.
        assertEquals(305, missing.getCode());
        assertTrue(missing.getMessage().startsWith("Can't read file \"no/such/file.xml\""));
        assertEquals(702, assertThrows(ComponentException.class, () -> writer.setXslt("x")).getCode());
    }

    @Test
    void whitespaceIsPreservedWhenSet() {
        Vector<String> events = new Vector<String>();
        XmlDocumentWriter writer = new XmlDocumentWriter(recorder(events), null);
        // Whitespace-only text is otherwise reported as ignorable; with this setting it arrives as
        // Characters.
        writer.config("PreserveWhitespace=true");
        writer.setBuffer("<a> <b/></a>");
        writer.readFile();
        assertTrue(events.contains("Characters: "));
    }
}
