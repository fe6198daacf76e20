/*
 * Keeps one Session, built from the connection properties, for every query on this connection.
 * execute runs a query, copies the engine's column labels and rows into ResultData, and turns any
 * failure into an SQLException. createResultSet and createMetaData wrap that data for JDBC.
 */
package cdata.jdbc.pinterest;

import SelbeRo.AnalyticsJoinResolver;
import SelbeRo.JdbcExceptionAdapter;
import SelbeRo.QueryEngine;
import SelbeRo.QueryExecutor;
import SelbeRo.QueryOptions;
import SelbeRo.QueryResult;
import SelbeRo.Session;
import core.ColumnMetadata;
import core.ConnectionHandler;
import core.QueryParameters;
import core.ResultData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

// The Pinterest connection: runs each query through the join resolver over the engine, with its session.
public class PinterestConnection extends ConnectionHandler {
    private Session session;

    PinterestConnection(Hashtable<String, String> properties) {
        session = new Session(properties);
    }

    @Override
    public Statement createStatement() throws SQLException {
        return new PinterestStatement(this, 0, 0, 0);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return new PinterestPreparedStatement(sql, this, 0, 0, 0, 0);
    }

    @Override
    public ResultData execute(String sql, int maxRows) throws SQLException {
        // A new executor is made for each call with the caller's row limit; the finally block
        // closes it on success and on failure alike.
        QueryExecutor executor = new QueryExecutor(session, new QueryOptions(maxRows));
        try {
            QueryResult result = executor.execute(new AnalyticsJoinResolver(session, new QueryEngine(sql)));
            ColumnMetadata[] columns = new ColumnMetadata[result.getColumns().size()];
            for (int i = 0; i < columns.length; i++)
                columns[i] = new ColumnMetadata(result.getColumns().get(i));
            // The SQL is parsed a second time, with a null context, to name the table for the
            // result's query parameters.
            String table = new QueryEngine(sql).prepare(null).getParsed().getStatement().getTableName();
            // The rows are copied into a new Vector, so clearing the result's own rows afterwards,
            // as QueryResult.close does, leaves the returned data intact.
            return new ResultData(columns, new java.util.Vector<String[]>(result.getRows()), new QueryParameters(table));
        } catch (Exception ex) {
            // Any failure, whether in running the query or in building the result, becomes the
            // adapter's cause and is rethrown as the SQLException the adapter builds.
            JdbcExceptionAdapter error = new JdbcExceptionAdapter();
            error.initCause(ex);
            throw error.toSqlException();
        } finally {
            executor.close();
        }
    }

    @Override
    public ResultSet createResultSet(ResultData data) throws SQLException {
        return new PinterestResultSet(data, this);
    }

    @Override
    public ResultSetMetaData createMetaData(ColumnMetadata[] columns, QueryParameters parameters) throws SQLException {
        return new PinterestResultSetMetaData(this, columns, parameters);
    }
}
