/*
 * Runs a prepared query by rewriting its SQL text. Each unquoted '?' is replaced, left to right,
 * by the literal of the next value from getParams, and the finished string goes to the inherited
 * execute or executeQuery. Updates, batches, parameter metadata and streams given a length throw
 * what unsupported() returns.
 */
package core;

import java.io.InputStream;
import java.io.Reader;
import java.sql.*;

// A statement whose "?" marks are replaced by the SQL literals of the parameters that BaseRowSet keeps.
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {
    private String sql;

    public BasePreparedStatement(String sql, ConnectionHandler connectionHandler, int maxRows, int fetchSize, int timeout, int escapeSequences) throws SQLException {
        super(connectionHandler, 3, maxRows, fetchSize, timeout);
        this.sql = sql;
    }

    // BaseRowSet keeps a null (and a value given with a calendar or length) as an array led by the value.
    private static String literal(Object value) {
        // Only element 0 is used, so a calendar or length stored after it has no effect on the
        // literal.
        value = value instanceof Object[] ? ((Object[]) value)[0] : value;
        if (value == null)
            return "NULL";
        if (value instanceof Number || value instanceof Boolean)
            return value.toString();
        // Any other value is quoted with each apostrophe doubled, so O'Brien becomes 'O''Brien'.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    private String substitute() throws SQLException {
        Object[] parameters = getParams();
        StringBuilder text = new StringBuilder();
        boolean quoted = false;
        int index = 0;
        for (char c : sql.toCharArray()) {
            // Each apostrophe flips the in-string flag, so the '?' in 'a?b' stays text; a doubled
            // apostrophe flips it twice and leaves it unchanged.
            quoted ^= c == '\'';
            // Values are used in order; with two marks and one value set, the second mark throws
            // an exception naming parameter 2.
            if (c != '?' || quoted)
                text.append(c);
            else if (index < parameters.length)
                text.append(literal(parameters[index++]));
            else
                throw new SQLException("No value was set for parameter " + (index + 1) + ".");
        }
        return text.toString();
    }

    public ResultSet executeQuery() throws SQLException { return executeQuery(substitute()); }
    public int executeUpdate() throws SQLException { throw unsupported(); }
    public boolean execute() throws SQLException { return execute(substitute()); }
    public void addBatch() throws SQLException { throw unsupported(); }
    public ResultSetMetaData getMetaData() throws SQLException { return null; }
    public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
}
