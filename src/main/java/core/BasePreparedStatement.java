package core;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Hashtable;

// A statement whose "?" marks are replaced by the parameters' SQL literals before it runs.
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {
    private String sql;
    private Hashtable<Integer, String> parameters = new Hashtable<Integer, String>();

    public BasePreparedStatement(String sql, ConnectionHandler connectionHandler, int maxRows, int fetchSize, int timeout, int escapeSequences) throws SQLException {
        super(connectionHandler, 3, maxRows, fetchSize, timeout);
        this.sql = sql;
    }

    private void setParameter(int parameterIndex, String literal) {
        parameters.put(parameterIndex, literal);
    }

    private String substitute() throws SQLException {
        StringBuilder text = new StringBuilder();
        boolean quoted = false;
        int index = 0;
        for (char c : sql.toCharArray()) {
            quoted ^= c == '\'';
            if (c != '?' || quoted) {
                text.append(c);
            } else if (parameters.containsKey(++index)) {
                text.append(parameters.get(index));
            } else {
                throw new SQLException("No value was set for parameter " + index + ".");
            }
        }
        return text.toString();
    }

    public ResultSet executeQuery() throws SQLException { return executeQuery(substitute()); }
    public int executeUpdate() throws SQLException { throw unsupported(); }
    public void setNull(int parameterIndex, int sqlType) throws SQLException { setParameter(parameterIndex, "NULL"); }
    public void setBoolean(int parameterIndex, boolean x) throws SQLException { setParameter(parameterIndex, "" + x); }
    public void setByte(int parameterIndex, byte x) throws SQLException { throw unsupported(); }
    public void setShort(int parameterIndex, short x) throws SQLException { throw unsupported(); }
    public void setInt(int parameterIndex, int x) throws SQLException { setParameter(parameterIndex, "" + x); }
    public void setLong(int parameterIndex, long x) throws SQLException { setParameter(parameterIndex, "" + x); }
    public void setFloat(int parameterIndex, float x) throws SQLException { throw unsupported(); }
    public void setDouble(int parameterIndex, double x) throws SQLException { setParameter(parameterIndex, "" + x); }
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { setParameter(parameterIndex, x == null ? "NULL" : x.toString()); }
    public void setString(int parameterIndex, String x) throws SQLException { setParameter(parameterIndex, x == null ? "NULL" : "'" + x.replace("'", "''") + "'"); }
    public void setBytes(int parameterIndex, byte x[]) throws SQLException { throw unsupported(); }
    public void setDate(int parameterIndex, Date x) throws SQLException { throw unsupported(); }
    public void setTime(int parameterIndex, Time x) throws SQLException { throw unsupported(); }
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { throw unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void clearParameters() throws SQLException { parameters.clear(); }
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { throw unsupported(); }
    public void setObject(int parameterIndex, Object x) throws SQLException { if (x instanceof Number) setParameter(parameterIndex, x.toString()); else setString(parameterIndex, x == null ? null : x.toString()); }
    public boolean execute() throws SQLException { return execute(substitute()); }
    public void addBatch() throws SQLException { throw unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw unsupported(); }
    public void setRef(int parameterIndex, Ref x) throws SQLException { throw unsupported(); }
    public void setBlob(int parameterIndex, Blob x) throws SQLException { throw unsupported(); }
    public void setClob(int parameterIndex, Clob x) throws SQLException { throw unsupported(); }
    public void setArray(int parameterIndex, Array x) throws SQLException { throw unsupported(); }
    public ResultSetMetaData getMetaData() throws SQLException { return null; }
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { throw unsupported(); }
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { throw unsupported(); }
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { throw unsupported(); }
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { throw unsupported(); }
    public void setURL(int parameterIndex, URL x) throws SQLException { throw unsupported(); }
    public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
    public void setRowId(int parameterIndex, RowId x) throws SQLException { throw unsupported(); }
    public void setNString(int parameterIndex, String value) throws SQLException { throw unsupported(); }
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw unsupported(); }
    public void setNClob(int parameterIndex, NClob value) throws SQLException { throw unsupported(); }
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw unsupported(); }
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { throw unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported(); }
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw unsupported(); }
    public void setClob(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw unsupported(); }
    public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
}
