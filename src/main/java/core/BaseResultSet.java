package core;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import org.h2.tools.SimpleResultSet;

// A read-only, forward-only result set over ResultData, on H2's in-memory result set; all values are text.
public class BaseResultSet extends SimpleResultSet {
    private ResultSetMetaData metadata;

    public BaseResultSet(ResultData data, ConnectionHandler connectionHandler) throws SQLException {
        metadata = connectionHandler.createMetaData(data.getColumns(), data.getParameters());
        for (ColumnMetadata column : data.getColumns())
            addColumn(column.getName(), column.getType(), 2000, 0);
        for (String[] row : data.getRows())
            addRow((Object[]) row);
    }

    @Override
    public ResultSetMetaData getMetaData() {
        return metadata;
    }
}
