package SelbeRo;

import java.util.Vector;

// The registry describes no columns: a table's columns are the keys of the rows the API answers.
public class TableSchema {
    private Vector<ColumnInfo> columns = new Vector<ColumnInfo>();

    public Vector<ColumnInfo> getColumns() {
        return columns;
    }
}
