/*
 * An expression node that names a column and the table qualifying it; both are fixed at
 * construction.
 */
package SelbeRo;

public class ColumnReference extends Expression {
    private String name;
    private String table;

    public ColumnReference(String name, String table) {
        this.name = name;
        this.table = table;
    }

    public String getName() {
        return name;
    }

    public String getTable() {
        return table;
    }
}
