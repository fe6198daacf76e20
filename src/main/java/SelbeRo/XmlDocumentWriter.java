/*
 * Front end that feeds XML text into an XmlContent parser and pairs it with an XmlFormatter.
 * readFile reads from a named file when one is set, otherwise from the held input stream,
 * otherwise from the in-memory buffer, and hands the text to the parser. Getters and most setters
 * pass straight to the parser; parseOption routes each named option to the parser, the formatter,
 * this class or the base class. Parser events are relayed to an XmlEventListener when the
 * constructor's event target is one. reset returns this object and both parts to their defaults
 * and is also run by the constructor.
 */
package SelbeRo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class XmlDocumentWriter extends ComponentBase
        implements XmlParserEvents, XmlWriterEvents {

    public void setSorted(boolean sorted) {
        contentWriter.setSorted(sorted);
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * The given text replaces any earlier buffer content; readFile parses it only when neither a
     * file name nor a stream is present.
     */
    public void setBuffer(String text) {
        buffer = new StringBuilder();
        buffer.append(text);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    public void setStripWhitespace(boolean stripWhitespace) {
        this.stripWhitespace = stripWhitespace;
    }

    public void setCompact(boolean compact) {
        contentWriter.setCompact(compact);
    }

    public int getCount() {
        return contentWriter.getCount();
    }

    public Vector getNodes() {
        return contentWriter.getNodes();
    }

    public String getText() {
        return contentWriter.getText();
    }

    /**
     * Only an empty value is accepted, and it changes nothing; anything else throws error 702.
     */
    public void setXslt(String xslt) {
        if (!TextUtil.isEmpty(xslt)) throw new ComponentException(702, "Not yet implemented.");

    }

    public String getName() {
        return contentWriter.getName();
    }

    public String getValue() {
        return contentWriter.getValue();
    }

    public void setTag(String xpath)
            throws ComponentException {
        contentWriter.setTag(xpath);
    }

    public String getPrefix() {
        return contentWriter.getPrefix();
    }

    public String getDefault() {
        return contentWriter.getDefault();
    }

    public void setAttribute(String name) {
        contentWriter.setAttribute(name);
    }

    /**
     * Same rule as setXslt: a non-empty mode throws error 702.
     */
    public void setMode(String mode) {
        if (!TextUtil.isEmpty(mode)) throw new ComponentException(702, "Not yet implemented.");

    }

    /**
     * Same rule as setXslt: a non-empty output throws error 702.
     */
    public void setOutput(String output) {
        if (!TextUtil.isEmpty(output)) throw new ComponentException(702, "Not yet implemented.");

    }

    public Vector getChildren() {
        return contentWriter.getChildren();
    }

    /**
     * Leaves the stream fields, both close flags and the listener alone, so close options set
     * through parseOption survive a reset.
     */
    public void reset()
            throws ComponentException {
        namespace = "";
        buffer = new StringBuilder();
        fileName = "";
        outputEncoding = "";
        escapeState.clear();
        stripWhitespace = false;
        fileOpened = false;
        closeFlag = false;
        includeDeclaration = true;
        contentWriter.resetState();
        formatter.resetState();
    }

    public void readFile()
            throws ComponentException {
        if (input == null && textLength(fileName) <= 0) {
            // The buffer is parsed as one string and, unlike the stream path, without resetting
            // the parser first.
            contentWriter.parse(buffer.toString());
            return;
        }
        try {
            contentWriter.resetState();
            // A set file name wins: a new FileInputStream replaces any stream already held.
            if (textLength(fileName) > 0) {
                input = new FileInputStream(fileName);
                fileOpened = true;
            } else {
                // For a stream not opened here, fileOpened takes the CloseInputStreamAfterProcess
                // setting, so the finally block closes that stream only when the option allows it.
                fileOpened = closeInput;
            }
            BufferedReader reader = ReaderUtil.openReader(input, settings.getCharset());
            // Reads up to 0x20000 (131072) characters at a time and parses each chunk as it
            // arrives, so the input never has to be held whole in memory.
            char data[] = new char[0x20000];
            int read;
            while ((read = reader.read(data, 0, data.length)) > 0) {
                String dataStr = new String(data, 0, read);
                // drop a leading byte order mark
                if (dataStr.startsWith("\uFEFF"))
                    dataStr = dataStr.substring(1);
                contentWriter.parse(dataStr);
            }
        } catch (IOException e) {
            // When reading from a stream the file name is empty, so the message shows empty
            // quotes.
            throw new ComponentException(305, "Can't read file \"" + fileName + "\": " + ComponentException.describe(e));
        } finally {
            // After closing, input is cleared so the next call cannot reuse a consumed stream; a
            // stream left open stays in input and is read again by the next readFile.
            if (fileOpened && input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
                input = null;
            }
        }
    }

    public boolean isSet(String xpath) {
        return contentWriter.isSet(xpath);
    }

    public boolean isEnabled(String xpath) {
        return contentWriter.isEnabled(xpath);
    }

    /**
     * Each option is either read or written: a get returns the current value as text, while a set
     * applies the value and falls through to return an empty string, so setting
     * IncludeXMLDeclaration to false stores false and returns "". Names not matched here go to the
     * base class.
     */
    @Override
    protected String parseOption(ComponentOption option)
            throws ComponentException {
        // These six names are handled entirely by the parser's own option handling.
        if (option.nameIs("HTMLComments") || option.nameIs("ErrorOnEmptyAttr") || option.nameIs("CheckPendingException") || option.nameIs("CurrentElementOffset") || option.nameIs("ValidateLessThanSign") || option.nameIs("AllowReservedCharacters"))
            return contentWriter.parseOption(option);
        if (option.nameIs("IgnoreBadAttributePrefixes")) {
            if (option.isGet()) return "" + contentWriter.isIgnoreBadAttributePrefixes();
            contentWriter.setIgnoreBadAttributePrefixes(option.booleanValue());
        } else if (option.nameIs("IgnoreBadElementPrefixes")) {
            if (option.isGet()) return "" + contentWriter.isIgnoreBadElementPrefixes();
            contentWriter.setIgnoreBadElementPrefixes(option.booleanValue());
        } else if (option.nameIs("CacheContent")) {
            if (option.isGet()) return "" + contentWriter.isCacheContent();
            contentWriter.setCacheContent(option.booleanValue());
        } else if (option.nameIs("ResolveXPathOnSet")) {
            if (option.isGet()) return "" + contentWriter.isResolveXPathOnSet();
            contentWriter.setResolveXPathOnSet(option.booleanValue());
        } else if (option.nameIs("CustomNamespace")) {
            // Write-only: a get always answers with an empty string.
            if (option.isGet()) return "";
            contentWriter.setCustomNamespace(option.stringValue());
        } else if (option.nameIs("PreserveWhitespace")) {
            if (option.isGet()) return "" + contentWriter.isPreserveWhitespace();
            contentWriter.setPreserveWhitespace(option.booleanValue());
        } else if (option.nameIs("HasXPath") && !option.isGet()) {
            return "" + contentWriter.isSet(option.stringValue());
        } else if (option.nameIs("AllowLeadingDigit")) {
            if (option.isGet()) return "" + contentWriter.isAllowLeadingDigit();
            contentWriter.setAllowLeadingDigit(option.booleanValue());
        } else if (option.nameIs("FlushOnEOL")) {
            if (option.isGet()) return "" + contentWriter.isFlushOnEol();
            contentWriter.setFlushOnEol(option.booleanValue());
        } else if (option.nameIs("XContents") && option.isGet()) return contentWriter.getXContents();
        else if (option.nameIs("CloseInputStreamAfterProcess")) {
            if (option.isGet()) return "" + closeInput;
            closeInput = option.booleanValue();
        } else if (option.nameIs("CloseStream") || option.nameIs("CloseOutputStreamAfterProcess")) {
            // CloseStream and CloseOutputStreamAfterProcess read and write the same flag.
            if (option.isGet()) return "" + closeOutput;
            closeOutput = option.booleanValue();
        } else if (option.nameIs("QuoteChar")) {
            if (option.isGet()) return "" + formatter.getQuoteChar();
            // Only the first character of the value is used; an empty value throws
            // StringIndexOutOfBoundsException.
            formatter.setQuoteChar(option.stringValue().charAt(0));
        } else if (option.nameIs("EOL")) {
            if (option.isGet()) return "" + formatter.getEol();
            formatter.setEol(option.stringValue());
        } else if (option.nameIs("IncludeXMLDeclaration")) {
            if (option.isGet()) return "" + includeDeclaration;
            includeDeclaration = option.booleanValue();
        } else if (option.nameIs("Indent")) {
            if (option.isGet()) return "" + formatter.getIndent();
            formatter.setIndent(option.stringValue());
        } else if (option.nameIs("ExtraSpaceChars")) {
            if (option.isGet()) return "" + contentWriter.getExtraSpaceChars();
            contentWriter.setExtraSpaceChars(option.stringValue());
        } else if (option.nameIs("ExtraNameChars")) {
            if (option.isGet()) return "" + contentWriter.getExtraNameChars();
            contentWriter.setExtraNameChars(option.stringValue());
        } else if (option.nameIs("Offset")) {
            // Read-only: a set is accepted and ignored.
            if (option.isGet()) return "" + contentWriter.getOffset();
        } else if (option.nameIs("IncludeElementPrefix")) {
            if (option.isGet()) return "" + contentWriter.isIncludeElementPrefix();
            contentWriter.setIncludeElementPrefix(option.booleanValue());
        } else if (option.nameIs("DisableEvalEntityEvent")) {
            if (option.isGet()) return "" + contentWriter.isDisableEvalEntityEvent();
            contentWriter.setDisableEvalEntityEvent(option.booleanValue());
        } else if (option.nameIs("FireAttributeEvent")) {
            if (option.isGet()) return "" + contentWriter.isFireAttributeEvent();
            contentWriter.setFireAttributeEvent(option.booleanValue());
        } else if (option.nameIs("StringProcessingOptions")) {
            if (option.isGet()) return "" + contentWriter.getStringProcessingOptions();
            contentWriter.setStringProcessingOptions(option.intValue());
        } else if (option.nameIs("RawText") && option.isGet()) return contentWriter.getRawText();
        else if (option.nameIs("Interrupt") && option.isGet()) contentWriter.interrupt();
        else if (option.nameIs("ProcessNamespace")) {
            if (option.isGet()) return "" + contentWriter.isProcessNamespace();
            // Applied to both the parser and the formatter so they agree; a get reports the
            // parser's value only.
            contentWriter.setProcessNamespace(option.booleanValue());
            formatter.setProcessNamespace(option.booleanValue());
        } else if (option.nameIs("PreserveAll")) {
            if (option.isGet()) return "" + contentWriter.isPreserveAll();
            contentWriter.setPreserveAll(option.booleanValue());
        } else return super.parseOption(option);
        // Returned for every handled set and for the Interrupt request, which is a get that
        // triggers the parser's interrupt.
        return "";
    }

    @Override
    public void onCharacters(String text) {
        // Each event method forwards to the listener and drops the event when there is none.
        if (listener != null) listener.onCharacters(text);
    }

    @Override
    public void onStartPrefixMapping(String prefix, String namespace) {
        if (listener != null) listener.onStartPrefixMapping(prefix, namespace);
    }

    @Override
    public void onComment(String text) {
        if (listener != null) listener.onComment(text);
    }

    @Override
    public void onEndPrefixMapping(String prefix) {
        if (listener != null) listener.onEndPrefixMapping(prefix);
    }

    @Override
    public void onEntity(String entity, String values[]) {
        if (listener != null) listener.onEntity(entity, values);
    }

    @Override
    public void onEndElement(String namespace, String element, String qualifiedName, boolean isEmpty) {
        if (listener != null) listener.onEndElement(namespace, element, qualifiedName, isEmpty);
    }

    @Override
    public void onStartElement(String namespace, String element, String qualifiedName, boolean isEmpty) {
        if (listener != null) listener.onStartElement(namespace, element, qualifiedName, isEmpty);
    }

    @Override
    public void onIgnorableWhitespace(String text) {
        if (listener != null) listener.onIgnorableWhitespace(text);
    }

    @Override
    public void onMeta(String text) {
        if (listener != null) listener.onMeta(text);
    }

    @Override
    public void onProcessingInstruction(String target, String data) {
        if (listener != null) listener.onProcessingInstruction(target, data);
    }

    @Override
    public void onSpecialSection(String text) {
        if (listener != null) listener.onSpecialSection(text);
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) listener.onError(code, message);
    }

    /**
     * The input and output close flags start true, so a stream read by readFile is closed after
     * processing unless an option turns that off.
     */
    public XmlDocumentWriter(Object eventTarget, Object owner) {
        super(owner);
        escapeState = new EscapeTable();
        namespace = "";
        buffer = new StringBuilder();
        fileName = "";
        outputEncoding = "";
        fileOpened = false;
        input = null;
        output = null;
        closeInput = true;
        closeOutput = true;
        closeFlag = false;
        includeDeclaration = true;
        listener = null;
        // Any event target that does not implement XmlEventListener, including null, leaves the
        // listener null.
        if (eventTarget instanceof XmlEventListener) listener = (XmlEventListener) eventTarget;
        // Both parts must exist before reset runs, because reset calls their resetState.
        contentWriter = new XmlContent(this, owner);
        formatter = new XmlFormatter(this, owner);
        try {
            // A ComponentException from reset is discarded so construction continues.
            reset();
        } catch (ComponentException ignored) {
        }
    }

    /**
     * Passes the mode to the parser and formatter before the base class records it.
     */
    @Override
    public void setInternalMode(boolean internalMode) {
        contentWriter.setInternalMode(internalMode);
        formatter.setInternalMode(internalMode);
        super.setInternalMode(internalMode);
    }

    private XmlContent contentWriter;
    private XmlFormatter formatter;
    private EscapeTable escapeState;
    private String namespace;
    private StringBuilder buffer;
    private String fileName;
    private String outputEncoding;
    private boolean stripWhitespace;
    private boolean fileOpened;
    /**
     * Read by readFile when no file name is set; cleared once readFile closes it.
     */
    private InputStream input;
    private OutputStream output;
    private boolean closeInput;
    private boolean closeOutput;
    private boolean closeFlag;
    private boolean includeDeclaration;
    private XmlEventListener listener;


}
