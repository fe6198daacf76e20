/*
 * Prepared-statement type for this package that adds no behavior of its own; the constructor hands
 * the SQL text and all settings unchanged to BasePreparedStatement.
 */
package cdata.jdbc.pinterest;

import core.BasePreparedStatement;
import core.ConnectionHandler;

public class PinterestPreparedStatement extends BasePreparedStatement implements java.sql.PreparedStatement {

    /**
     * Public, unlike the result-set constructors, so callers outside this package can create it
     * directly.
     */
    public PinterestPreparedStatement(String sql, ConnectionHandler connectionHandler, int maxRows, int fetchSize, int timeout, int escapeSequences) throws java.sql.SQLException {
        super(sql, connectionHandler, maxRows, fetchSize, timeout, escapeSequences);
    }

}
