/*
 * Factory helpers for a query's parts: request parameters from the SELECT and the table config,
 * and a JSON record parser. The request helper takes the session's API request and points it at
 * base + "/" + path.
 */
package SelbeRo;

import java.util.Hashtable;

public class RequestBuilder {
    public static RequestParameters createParameters(ParsedQuery query, TableSchema schema, TableConfig config) {
        return new RequestParameters(query.getSelect(), config);
    }

    public static ApiRequest createRequest(Session session, String path) {
        ApiRequest request = PropertyParser.createRequest(session);
        request.setPath(path);
        return request;
    }

    public static JsonRecordParser createParser(RecordContext context, RecordListener listener, String relativePath, Hashtable aggregates) {
        return new JsonRecordParser(context, listener, relativePath, aggregates);
    }
}
