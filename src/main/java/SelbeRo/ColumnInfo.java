/*
 * Holds a column's name and a table of its attributes by name; getAttribute returns null for an
 * absent attribute.
 */
package SelbeRo;

import java.util.Hashtable;

public class ColumnInfo {
    private String name;
    private Hashtable<String, String> attributes = new Hashtable<String, String>();

    public String getName() {
        return name;
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }
}
