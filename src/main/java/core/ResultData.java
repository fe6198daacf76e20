package core;

import java.util.Vector;

// A query's answer: its columns, its rows of text values and what it was asked of.
public class ResultData {
    private ColumnMetadata[] columns;
    private Vector<String[]> rows;
    private QueryParameters parameters;

    public ResultData(ColumnMetadata[] columns, Vector<String[]> rows, QueryParameters parameters) {
        this.columns = columns;
        this.rows = rows;
        this.parameters = parameters;
    }

    public ColumnMetadata[] getColumns() {
        return columns;
    }

    public Vector<String[]> getRows() {
        return rows;
    }

    public QueryParameters getParameters() {
        return parameters;
    }
}
