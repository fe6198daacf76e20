package core;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class BaseResultSetMetaData implements ResultSetMetaData {
    private ColumnMetadata[] columns;
    private QueryParameters parameters;

    public BaseResultSetMetaData(ConnectionHandler connectionHandler, ColumnMetadata[] metadata, QueryParameters parameters) throws SQLException {
        this.columns = metadata;
        this.parameters = parameters;
    }

    private static SQLFeatureNotSupportedException unsupported() {
        return new SQLFeatureNotSupportedException();
    }

    public int getColumnCount() throws SQLException { return columns.length; }
    public boolean isAutoIncrement(int column) throws SQLException { return false; }
    public boolean isCaseSensitive(int column) throws SQLException { return true; }
    public boolean isSearchable(int column) throws SQLException { return true; }
    public boolean isCurrency(int column) throws SQLException { return false; }
    public int isNullable(int column) throws SQLException { return columnNullable; }
    public boolean isSigned(int column) throws SQLException { return false; }
    public int getColumnDisplaySize(int column) throws SQLException { return 2000; }
    public String getColumnLabel(int column) throws SQLException { return columns[column - 1].getName(); }
    public String getColumnName(int column) throws SQLException { return columns[column - 1].getName(); }
    public String getSchemaName(int column) throws SQLException { return ""; }
    public int getPrecision(int column) throws SQLException { return 2000; }
    public int getScale(int column) throws SQLException { return 0; }
    public String getTableName(int column) throws SQLException { return parameters.getTableName(); }
    public String getCatalogName(int column) throws SQLException { return ""; }
    public int getColumnType(int column) throws SQLException { return columns[column - 1].getType(); }
    public String getColumnTypeName(int column) throws SQLException { return "VARCHAR"; }
    public boolean isReadOnly(int column) throws SQLException { return true; }
    public boolean isWritable(int column) throws SQLException { return false; }
    public boolean isDefinitelyWritable(int column) throws SQLException { return false; }
    public String getColumnClassName(int column) throws SQLException { return String.class.getName(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { if (!iface.isInstance(this)) throw unsupported(); return iface.cast(this); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
