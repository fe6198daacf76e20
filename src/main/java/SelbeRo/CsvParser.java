/*
 * Reads the text once, character by character, tracking whether it is inside quotes and whether
 * the current row has begun. It reports each value and each row end to the listener as soon as it
 * is found.
 */
package SelbeRo;

// Splits CSV text (RFC 4180 quoting) into values and rows for its listener.
public class CsvParser {
    private CsvRowListener listener;

    public CsvParser(CsvRowListener listener) {
        this.listener = listener;
    }

    public void parse(String text) {
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        boolean rowStarted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote stands for one literal quote, so "a""b" yields
                // a"b; commas and line breaks inside quotes stay in the value.
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
                    value.append(text.charAt(++i));
                else if (c == '"')
                    quoted = false;
                else
                    value.append(c);
            } else if (c == '"') {
                quoted = true;
                rowStarted = true;
            } else if (c == ',') {
                listener.addValue(value.toString());
                value.setLength(0);
                rowStarted = true;
            } else if (c == '\n' || c == '\r') {
                // \r\n counts as one line end. A blank line emits no row, a line holding only ","
                // emits two empty values, and "" alone emits one empty value.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
                    i++;
                if (rowStarted || value.length() > 0) {
                    listener.addValue(value.toString());
                    listener.endRow();
                }
                value.setLength(0);
                rowStarted = false;
            } else {
                value.append(c);
                rowStarted = true;
            }
        }
        // Flushes the last row when the text does not end with a line break.
        if (rowStarted || value.length() > 0) {
            listener.addValue(value.toString());
            listener.endRow();
        }
    }
}
