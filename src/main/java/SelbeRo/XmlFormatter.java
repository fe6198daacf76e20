/*
 * These settings live in fields rather than in BaseComponent's table, so config neither reads nor
 * changes them. resetState restores all four defaults, and the constructor calls it once.
 */
package SelbeRo;

// How the document is written out: quote character, end of line, indent, namespace prefixes.
public class XmlFormatter extends ComponentBase {
    private char quoteChar;
    private String eol;
    private String indent;
    private boolean processNamespace;

    public XmlFormatter(XmlWriterEvents events, Object owner) {
        super(owner);
        // Without this call the fields would start as Java's defaults: char 0, null end of line,
        // null indent and false.
        resetState();
    }

    public void resetState() {
        quoteChar = '"';
        eol = "\r\n";
        indent = "  ";
        processNamespace = true;
    }

    public char getQuoteChar() {
        return quoteChar;
    }

    public void setQuoteChar(char quoteChar) {
        this.quoteChar = quoteChar;
    }

    public String getEol() {
        return eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public void setProcessNamespace(boolean processNamespace) {
        this.processNamespace = processNamespace;
    }
}
