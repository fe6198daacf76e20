package core;

import java.sql.SQLException;
import org.h2.tools.SimpleResultSet;

// The columns of a result, on H2's in-memory result set, which describes its own columns.
public class BaseResultSetMetaData extends SimpleResultSet {
    private QueryParameters parameters;

    public BaseResultSetMetaData(ConnectionHandler connectionHandler, ColumnMetadata[] metadata, QueryParameters parameters) throws SQLException {
        this.parameters = parameters;
        for (ColumnMetadata column : metadata)
            addColumn(column.getName(), column.getType(), 2000, 0);
    }

    @Override
    public String getTableName(int column) {
        return parameters.getTableName();
    }
}
