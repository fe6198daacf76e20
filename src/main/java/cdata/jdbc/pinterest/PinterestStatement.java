/*
 * Plain statement type for this package that keeps BaseStatement's behavior but fixes the reported
 * cursor type as forward-only.
 */
package cdata.jdbc.pinterest;

import core.BaseStatement;
import core.ConnectionHandler;

import java.sql.SQLException;

public class PinterestStatement extends BaseStatement implements java.sql.Statement {
    public PinterestStatement(ConnectionHandler connectionHandler, int maxRows, int fetchSize, int timeout) throws java.sql.SQLException {
        // The fixed value 2 goes in as BaseStatement's second argument, ahead of the caller's row,
        // fetch and timeout limits.
        super(connectionHandler, 2, maxRows, fetchSize, timeout);
    }

    /**
     * Always returns forward-only, whatever type the base class would report.
     */
    @Override
    public int getResultSetType() throws SQLException {
        return java.sql.ResultSet.TYPE_FORWARD_ONLY;
    }

}
