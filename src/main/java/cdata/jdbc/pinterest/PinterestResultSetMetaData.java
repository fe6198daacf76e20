/*
 * Column metadata type for this package's result sets; all work is done by BaseResultSetMetaData.
 */
package cdata.jdbc.pinterest;

import core.BaseResultSetMetaData;
import core.ColumnMetadata;
import core.ConnectionHandler;
import core.QueryParameters;

public class PinterestResultSetMetaData extends BaseResultSetMetaData implements java.sql.ResultSetMetaData {

    /**
     * Package-private, so only classes in this package can build it from the column metadata array
     * and query parameters.
     */
    PinterestResultSetMetaData(ConnectionHandler connectionHandler, ColumnMetadata[] metadata, QueryParameters parameters) throws java.sql.SQLException {
        super(connectionHandler, metadata, parameters);
    }
}
