package SelbeRo;

import java.util.Vector;

// A query's rows: while the reader runs, in its context; after the engine is done, as labelled columns.
public class QueryResult {
    private RecordContext context;
    private Vector<String> columns = new Vector<String>();
    private Vector<String[]> rows = new Vector<String[]>();

    public QueryResult(RecordContext context) {
        this.context = context;
    }

    public RecordContext getContext() {
        return context;
    }

    public Vector<String> getColumns() {
        return columns;
    }

    public Vector<String[]> getRows() {
        return rows;
    }

    public void close() {
        rows.clear();
    }
}
