/*
 * Result set type for this package with no added behavior; it wraps the result data and connection
 * handler through BaseResultSet.
 */
package cdata.jdbc.pinterest;

import core.BaseResultSet;
import core.ConnectionHandler;
import core.ResultData;

public class PinterestResultSet extends BaseResultSet implements java.sql.ResultSet {

    PinterestResultSet(ResultData data, ConnectionHandler connectionHandler) throws java.sql.SQLException {
        super(data, connectionHandler);
    }
}
