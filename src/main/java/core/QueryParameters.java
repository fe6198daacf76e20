/*
 * Holds the table name a query was asked of, which result metadata reports for every column.
 */
package core;

public class QueryParameters {
    private String tableName;

    public QueryParameters(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
