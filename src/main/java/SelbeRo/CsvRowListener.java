/*
 * Receives each value in order, then one call when its row ends.
 */
package SelbeRo;

public interface CsvRowListener {
    void addValue(String value);

    void endRow();
}
