/*
 * Result set type for stored-procedure output in this package; it passes the result data and
 * connection handler to BaseStoredProcedureResultSet.
 */
package cdata.jdbc.pinterest;

import core.BaseStoredProcedureResultSet;
import core.ConnectionHandler;
import core.ResultData;

public class PinterestSPResultSet extends BaseStoredProcedureResultSet implements java.sql.ResultSet {

    PinterestSPResultSet(ResultData data, ConnectionHandler connectionHandler) throws java.sql.SQLException {
        super(data, connectionHandler);
    }

}
