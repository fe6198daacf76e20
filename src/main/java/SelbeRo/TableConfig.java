/*
 * A PropertySet under another name, built from the same registry row.
 */
package SelbeRo;

public class TableConfig extends PropertySet {
    public TableConfig(String[] registryRow) {
        super(registryRow);
    }
}
