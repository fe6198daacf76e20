/*
 * Holds the row limit that a query runs with.
 */
package SelbeRo;

public class QueryOptions {
    private int maxRows;

    public QueryOptions(int maxRows) {
        this.maxRows = maxRows;
    }

    public int getMaxRows() {
        return maxRows;
    }
}
