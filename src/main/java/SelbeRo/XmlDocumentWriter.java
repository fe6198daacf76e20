package SelbeRo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class XmlDocumentWriter extends ComponentBase
        implements XmlParserEvents, XmlWriterEvents {

    public void setSorted(boolean flag) {
        contentWriter.setSorted(flag);
    }

    public void setNamespace(String s) {
        documentName = s;
    }

    public void setBuffer(String s) {
        buffer = new StringBuilder();
        buffer.append(s);
    }

    public void setFileName(String s) {
        fileName = s;
    }

    public void setOutputEncoding(String s) {
        outputEncoding = s;
    }

    public void setStripWhitespace(boolean flag) {
        stripWhitespace = flag;
    }

    public void setCompact(boolean flag) {
        contentWriter.setCompact(flag);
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

    public void setXslt(String s) {
        if (!TextUtil.isEmpty(s)) throw new ComponentException(702, "Not yet implemented.");

    }

    public String getName() {
        return contentWriter.getName();
    }

    public String getValue() {
        return contentWriter.getValue();
    }

    public void setTag(String s)
            throws ComponentException {
        contentWriter.setTag(s);
    }

    public String getPrefix() {
        return contentWriter.getPrefix();
    }

    public String getDefault() {
        return contentWriter.getDefault();
    }

    public void setAttribute(String s) {
        contentWriter.setAttribute(s);
    }

    public void setMode(String s) {
        if (!TextUtil.isEmpty(s)) throw new ComponentException(702, "Not yet implemented.");

    }

    public void setOutput(String s) {
        if (!TextUtil.isEmpty(s)) throw new ComponentException(702, "Not yet implemented.");

    }

    public Vector getChildren() {
        return contentWriter.getChildren();
    }

    public void reset()
            throws ComponentException {
        documentName = "";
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
            contentWriter.parse(buffer.toString());
            return;
        }
        try {
            contentWriter.resetState();
            if (textLength(fileName) > 0) {
                input = new FileInputStream(fileName);
                fileOpened = true;
            } else {
                fileOpened = closeInput;
            }
            BufferedReader reader = ReaderUtil.openReader(input, settings.getCharset());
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
            throw new ComponentException(305, "Can't read file \"" + fileName + "\": " + ComponentException.describe(e));
        } finally {
            if (fileOpened && input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
                input = null;
            }
        }
    }

    public boolean isSet(String s) {
        return contentWriter.isSet(s);
    }

    public boolean isEnabled(String s) {
        return contentWriter.isEnabled(s);
    }

    @Override
    protected String parseOption(ComponentOption option)
            throws ComponentException {
        if (option.nameIs("HTMLComments") || option.nameIs("ErrorOnEmptyAttr") || option.nameIs("CheckPendingException") || option.nameIs("CurrentElementOffset") || option.nameIs("ValidateLessThanSign") || option.nameIs("AllowReservedCharacters"))
            return contentWriter.parseOption(option);
        if (option.nameIs("IgnoreBadAttributePrefixes")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isIgnoreBadAttributePrefixes()).toString();
            contentWriter.setIgnoreBadAttributePrefixes(option.booleanValue());
        } else if (option.nameIs("IgnoreBadElementPrefixes")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isIgnoreBadElementPrefixes()).toString();
            contentWriter.setIgnoreBadElementPrefixes(option.booleanValue());
        } else if (option.nameIs("CacheContent")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isCacheContent()).toString();
            contentWriter.setCacheContent(option.booleanValue());
        } else if (option.nameIs("ResolveXPathOnSet")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isResolveXPathOnSet()).toString();
            contentWriter.setResolveXPathOnSet(option.booleanValue());
        } else if (option.nameIs("CustomNamespace")) {
            if (option.isGet()) return "";
            contentWriter.setCustomNamespace(option.stringValue());
        } else if (option.nameIs("PreserveWhitespace")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isPreserveWhitespace()).toString();
            contentWriter.setPreserveWhitespace(option.booleanValue());
        } else if (option.nameIs("HasXPath") && !option.isGet()) {
            return (new StringBuilder()).append(contentWriter.isSet(option.stringValue())).toString();
        } else if (option.nameIs("AllowLeadingDigit")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isAllowLeadingDigit()).toString();
            contentWriter.setAllowLeadingDigit(option.booleanValue());
        } else if (option.nameIs("FlushOnEOL")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isFlushOnEol()).toString();
            contentWriter.setFlushOnEol(option.booleanValue());
        } else if (option.nameIs("XContents") && option.isGet()) return contentWriter.getXContents();
        else if (option.nameIs("CloseInputStreamAfterProcess")) {
            if (option.isGet()) return (new StringBuilder()).append(closeInput).toString();
            closeInput = option.booleanValue();
        } else if (option.nameIs("CloseStream") || option.nameIs("CloseOutputStreamAfterProcess")) {
            if (option.isGet()) return (new StringBuilder()).append(closeOutput).toString();
            closeOutput = option.booleanValue();
        } else if (option.nameIs("QuoteChar")) {
            if (option.isGet()) return (new StringBuilder()).append(formatter.getQuoteChar()).toString();
            formatter.setQuoteChar(option.stringValue().charAt(0));
        } else if (option.nameIs("EOL")) {
            if (option.isGet()) return (new StringBuilder()).append(formatter.getEol()).toString();
            formatter.setEol(option.stringValue());
        } else if (option.nameIs("IncludeXMLDeclaration")) {
            if (option.isGet()) return (new StringBuilder()).append(includeDeclaration).toString();
            includeDeclaration = option.booleanValue();
        } else if (option.nameIs("Indent")) {
            if (option.isGet()) return (new StringBuilder()).append(formatter.getIndent()).toString();
            formatter.setIndent(option.stringValue());
        } else if (option.nameIs("ExtraSpaceChars")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.getExtraSpaceChars()).toString();
            contentWriter.setExtraSpaceChars(option.stringValue());
        } else if (option.nameIs("ExtraNameChars")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.getExtraNameChars()).toString();
            contentWriter.setExtraNameChars(option.stringValue());
        } else if (option.nameIs("Offset")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.getOffset()).toString();
        } else if (option.nameIs("IncludeElementPrefix")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isIncludeElementPrefix()).toString();
            contentWriter.setIncludeElementPrefix(option.booleanValue());
        } else if (option.nameIs("DisableEvalEntityEvent")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isDisableEvalEntityEvent()).toString();
            contentWriter.setDisableEvalEntityEvent(option.booleanValue());
        } else if (option.nameIs("FireAttributeEvent")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isFireAttributeEvent()).toString();
            contentWriter.setFireAttributeEvent(option.booleanValue());
        } else if (option.nameIs("StringProcessingOptions")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.getStringProcessingOptions()).toString();
            contentWriter.setStringProcessingOptions(option.intValue());
        } else if (option.nameIs("RawText") && option.isGet()) return contentWriter.getRawText();
        else if (option.nameIs("Interrupt") && option.isGet()) contentWriter.interrupt();
        else if (option.nameIs("ProcessNamespace")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isProcessNamespace()).toString();
            contentWriter.setProcessNamespace(option.booleanValue());
            formatter.setProcessNamespace(option.booleanValue());
        } else if (option.nameIs("PreserveAll")) {
            if (option.isGet()) return (new StringBuilder()).append(contentWriter.isPreserveAll()).toString();
            contentWriter.setPreserveAll(option.booleanValue());
        } else return super.parseOption(option);
        return "";
    }

    @Override
    public void onCharacters(String s) {
        if (listener != null) listener.onCharacters(s);
    }

    @Override
    public void onStartPrefixMapping(String s, String s1) {
        if (listener != null) listener.onStartPrefixMapping(s, s1);
    }

    @Override
    public void onComment(String s) {
        if (listener != null) listener.onComment(s);
    }

    @Override
    public void onEndPrefixMapping(String s) {
        if (listener != null) listener.onEndPrefixMapping(s);
    }

    @Override
    public void onEntity(String s, String values[]) {
        if (listener != null) listener.onEntity(s, values);
    }

    @Override
    public void onEndElement(String s, String s1, String s2, boolean flag) {
        if (listener != null) listener.onEndElement(s, s1, s2, flag);
    }

    @Override
    public void onStartElement(String s, String s1, String s2, boolean flag) {
        if (listener != null) listener.onStartElement(s, s1, s2, flag);
    }

    @Override
    public void onIgnorableWhitespace(String s) {
        if (listener != null) listener.onIgnorableWhitespace(s);
    }

    @Override
    public void onMeta(String s) {
        if (listener != null) listener.onMeta(s);
    }

    @Override
    public void onProcessingInstruction(String s, String s1) {
        if (listener != null) listener.onProcessingInstruction(s, s1);
    }

    @Override
    public void onSpecialSection(String s) {
        if (listener != null) listener.onSpecialSection(s);
    }

    @Override
    public void onError(int i, String s) {
        if (listener != null) listener.onError(i, s);
    }

    public XmlDocumentWriter(Object eventTarget, Object owner) {
        super(owner);
        escapeState = new EscapeTable();
        documentName = "";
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
        if (eventTarget instanceof XmlEventListener) listener = (XmlEventListener) eventTarget;
        contentWriter = new XmlContent(this, owner);
        formatter = new XmlFormatter(this, owner);
        try {
            reset();
        } catch (ComponentException ignored) {
        }
    }

    @Override
    public void setInternalMode(boolean flag) {
        contentWriter.setInternalMode(flag);
        formatter.setInternalMode(flag);
        super.setInternalMode(flag);
    }

    private XmlContent contentWriter;
    private XmlFormatter formatter;
    private EscapeTable escapeState;
    private String documentName;
    private StringBuilder buffer;
    private String fileName;
    private String outputEncoding;
    private boolean stripWhitespace;
    private boolean fileOpened;
    private InputStream input;
    private OutputStream output;
    private boolean closeInput;
    private boolean closeOutput;
    private boolean closeFlag;
    private boolean includeDeclaration;
    private XmlEventListener listener;


}
