/*
 * Built once from a registry row, read as name and value pairs starting at cell 1.
 */
package SelbeRo;

import java.util.Hashtable;

// A table's attributes from its registry row; names are case-insensitive, values trimmed.
public class PropertySet {
    private String name;
    private Hashtable<String, String> attributes = new Hashtable<String, String>();

    public PropertySet(String[] registryRow) {
        // The name is cell 2, which is also the value of the first pair. With cells [x, table,
        // Pins, n, v], the pairs are table=Pins and n=v, and the name is Pins; an odd trailing
        // cell is ignored.
        name = registryRow[2];
        for (int i = 1; i + 1 < registryRow.length; i += 2)
            attributes.put(registryRow[i].toLowerCase(), registryRow[i + 1].trim());
    }

    public String getName() {
        return name;
    }

    public String get(String attribute) {
        return attributes.get(attribute.toLowerCase());
    }
}
