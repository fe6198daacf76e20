/*
 * Builds a result set exactly as BaseResultSet does, adding no behaviour.
 */
package core;

import java.sql.SQLException;

public class BaseStoredProcedureResultSet extends BaseResultSet {
    public BaseStoredProcedureResultSet(ResultData data, ConnectionHandler connectionHandler) throws SQLException {
        super(data, connectionHandler);
    }
}
