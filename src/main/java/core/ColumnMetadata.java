/*
 * Holds a column's name; every column reports VARCHAR, matching the text values in result rows.
 */
package core;

import java.sql.Types;

public class ColumnMetadata {
    private String name;

    public ColumnMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return Types.VARCHAR;
    }
}
