package core;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

// A read-only, forward-only result set over ResultData; all values are text.
public class BaseResultSet implements ResultSet {
    private ResultData data;
    private ConnectionHandler connectionHandler;
    private int row = -1;
    private boolean lastNull;
    private boolean closed;

    public BaseResultSet(ResultData data, ConnectionHandler connectionHandler) throws SQLException {
        this.data = data;
        this.connectionHandler = connectionHandler;
    }

    private static SQLFeatureNotSupportedException unsupported() {
        return new SQLFeatureNotSupportedException();
    }

    private String value(int columnIndex) throws SQLException {
        if (row < 0 || row >= data.getRows().size())
            throw new SQLException("The result set has no current row.");
        if (columnIndex < 1 || columnIndex > data.getColumns().length)
            throw new SQLException("Column index " + columnIndex + " is out of range.");
        return data.getRows().get(row)[columnIndex - 1];
    }

    public boolean next() throws SQLException { return ++row < data.getRows().size(); }
    public void close() throws SQLException { closed = true; }
    public boolean wasNull() throws SQLException { return lastNull; }
    public String getString(int columnIndex) throws SQLException { lastNull = value(columnIndex) == null; return value(columnIndex); }
    public boolean getBoolean(int columnIndex) throws SQLException { return Boolean.parseBoolean(getString(columnIndex)); }
    public byte getByte(int columnIndex) throws SQLException { throw unsupported(); }
    public short getShort(int columnIndex) throws SQLException { throw unsupported(); }
    public int getInt(int columnIndex) throws SQLException { return (int) getDouble(columnIndex); }
    public long getLong(int columnIndex) throws SQLException { return getBigDecimal(columnIndex) == null ? 0 : getBigDecimal(columnIndex).longValue(); }
    public float getFloat(int columnIndex) throws SQLException { throw unsupported(); }
    public double getDouble(int columnIndex) throws SQLException { return getString(columnIndex) == null ? 0 : Double.parseDouble(getString(columnIndex)); }
    public byte[] getBytes(int columnIndex) throws SQLException { throw unsupported(); }
    public Date getDate(int columnIndex) throws SQLException { throw unsupported(); }
    public Time getTime(int columnIndex) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(int columnIndex) throws SQLException { throw unsupported(); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { throw unsupported(); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { throw unsupported(); }
    public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
    public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
    public byte getByte(String columnLabel) throws SQLException { throw unsupported(); }
    public short getShort(String columnLabel) throws SQLException { throw unsupported(); }
    public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
    public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
    public float getFloat(String columnLabel) throws SQLException { throw unsupported(); }
    public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
    public byte[] getBytes(String columnLabel) throws SQLException { throw unsupported(); }
    public Date getDate(String columnLabel) throws SQLException { throw unsupported(); }
    public Time getTime(String columnLabel) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { throw unsupported(); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { throw unsupported(); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { throw unsupported(); }
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException {  }
    public String getCursorName() throws SQLException { throw unsupported(); }
    public ResultSetMetaData getMetaData() throws SQLException { return connectionHandler.createMetaData(data.getColumns(), data.getParameters()); }
    public Object getObject(int columnIndex) throws SQLException { return getString(columnIndex); }
    public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
    public int findColumn(String columnLabel) throws SQLException {
        for (int i = 0; i < data.getColumns().length; i++)
            if (data.getColumns()[i].getName().equalsIgnoreCase(columnLabel))
                return i + 1;
        throw new SQLException("Column " + columnLabel + " not found.");
    }
    public Reader getCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return getString(columnIndex) == null ? null : new BigDecimal(getString(columnIndex)); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
    public boolean isBeforeFirst() throws SQLException { return row < 0 && !data.getRows().isEmpty(); }
    public boolean isAfterLast() throws SQLException { return row >= data.getRows().size() && !data.getRows().isEmpty(); }
    public boolean isFirst() throws SQLException { return row == 0 && !data.getRows().isEmpty(); }
    public boolean isLast() throws SQLException { return row == data.getRows().size() - 1; }
    public void beforeFirst() throws SQLException { throw unsupported(); }
    public void afterLast() throws SQLException { throw unsupported(); }
    public boolean first() throws SQLException { throw unsupported(); }
    public boolean last() throws SQLException { throw unsupported(); }
    public int getRow() throws SQLException { return row < data.getRows().size() ? row + 1 : 0; }
    public boolean absolute( int row ) throws SQLException { throw unsupported(); }
    public boolean relative( int rows ) throws SQLException { throw unsupported(); }
    public boolean previous() throws SQLException { throw unsupported(); }
    public void setFetchDirection(int direction) throws SQLException { if (direction != FETCH_FORWARD) throw unsupported(); }
    public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
    public void setFetchSize(int rows) throws SQLException {  }
    public int getFetchSize() throws SQLException { return 0; }
    public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
    public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
    public boolean rowUpdated() throws SQLException { throw unsupported(); }
    public boolean rowInserted() throws SQLException { throw unsupported(); }
    public boolean rowDeleted() throws SQLException { throw unsupported(); }
    public void updateNull(int columnIndex) throws SQLException { throw unsupported(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw unsupported(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw unsupported(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw unsupported(); }
    public void updateInt(int columnIndex, int x) throws SQLException { throw unsupported(); }
    public void updateLong(int columnIndex, long x) throws SQLException { throw unsupported(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw unsupported(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw unsupported(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw unsupported(); }
    public void updateString(int columnIndex, String x) throws SQLException { throw unsupported(); }
    public void updateBytes(int columnIndex, byte x[]) throws SQLException { throw unsupported(); }
    public void updateDate(int columnIndex, Date x) throws SQLException { throw unsupported(); }
    public void updateTime(int columnIndex, Time x) throws SQLException { throw unsupported(); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw unsupported(); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw unsupported(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw unsupported(); }
    public void updateNull(String columnLabel) throws SQLException { throw unsupported(); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw unsupported(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw unsupported(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw unsupported(); }
    public void updateInt(String columnLabel, int x) throws SQLException { throw unsupported(); }
    public void updateLong(String columnLabel, long x) throws SQLException { throw unsupported(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw unsupported(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw unsupported(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw unsupported(); }
    public void updateString(String columnLabel, String x) throws SQLException { throw unsupported(); }
    public void updateBytes(String columnLabel, byte x[]) throws SQLException { throw unsupported(); }
    public void updateDate(String columnLabel, Date x) throws SQLException { throw unsupported(); }
    public void updateTime(String columnLabel, Time x) throws SQLException { throw unsupported(); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw unsupported(); }
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw unsupported(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw unsupported(); }
    public void insertRow() throws SQLException { throw unsupported(); }
    public void updateRow() throws SQLException { throw unsupported(); }
    public void deleteRow() throws SQLException { throw unsupported(); }
    public void refreshRow() throws SQLException { throw unsupported(); }
    public void cancelRowUpdates() throws SQLException { throw unsupported(); }
    public void moveToInsertRow() throws SQLException { throw unsupported(); }
    public void moveToCurrentRow() throws SQLException { throw unsupported(); }
    public Statement getStatement() throws SQLException { return null; }
    public Object getObject(int columnIndex, Map<String,Class<?>> map) throws SQLException { throw unsupported(); }
    public Ref getRef(int columnIndex) throws SQLException { throw unsupported(); }
    public Blob getBlob(int columnIndex) throws SQLException { throw unsupported(); }
    public Clob getClob(int columnIndex) throws SQLException { throw unsupported(); }
    public Array getArray(int columnIndex) throws SQLException { throw unsupported(); }
    public Object getObject(String columnLabel, Map<String,Class<?>> map) throws SQLException { throw unsupported(); }
    public Ref getRef(String columnLabel) throws SQLException { throw unsupported(); }
    public Blob getBlob(String columnLabel) throws SQLException { throw unsupported(); }
    public Clob getClob(String columnLabel) throws SQLException { throw unsupported(); }
    public Array getArray(String columnLabel) throws SQLException { throw unsupported(); }
    public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }
    public Date getDate(String columnLabel, Calendar cal) throws SQLException { throw unsupported(); }
    public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }
    public Time getTime(String columnLabel, Calendar cal) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { throw unsupported(); }
    public URL getURL(int columnIndex) throws SQLException { throw unsupported(); }
    public URL getURL(String columnLabel) throws SQLException { throw unsupported(); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { throw unsupported(); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { throw unsupported(); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { throw unsupported(); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { throw unsupported(); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { throw unsupported(); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { throw unsupported(); }
    public void updateArray(int columnIndex, Array x) throws SQLException { throw unsupported(); }
    public void updateArray(String columnLabel, Array x) throws SQLException { throw unsupported(); }
    public RowId getRowId(int columnIndex) throws SQLException { throw unsupported(); }
    public RowId getRowId(String columnLabel) throws SQLException { throw unsupported(); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { throw unsupported(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { throw unsupported(); }
    public int getHoldability() throws SQLException { return CLOSE_CURSORS_AT_COMMIT; }
    public boolean isClosed() throws SQLException { return closed; }
    public void updateNString(int columnIndex, String nString) throws SQLException { throw unsupported(); }
    public void updateNString(String columnLabel, String nString) throws SQLException { throw unsupported(); }
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw unsupported(); }
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw unsupported(); }
    public NClob getNClob(int columnIndex) throws SQLException { throw unsupported(); }
    public NClob getNClob(String columnLabel) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { throw unsupported(); }
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw unsupported(); }
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw unsupported(); }
    public String getNString(int columnIndex) throws SQLException { throw unsupported(); }
    public String getNString(String columnLabel) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw unsupported(); }
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw unsupported(); }
    public void updateClob(int columnIndex, Reader reader) throws SQLException { throw unsupported(); }
    public void updateClob(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
    public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw unsupported(); }
    public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw unsupported(); }
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw unsupported(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { if (!iface.isInstance(this)) throw unsupported(); return iface.cast(this); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw unsupported(); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw unsupported(); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw unsupported(); }
}
