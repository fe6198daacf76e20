/*
 * Fills a query result for a parsed query within a session, or throws ReaderException.
 */
package SelbeRo;

public interface DataReader {
    void start(Session session, ParsedQuery query, QueryResult result) throws ReaderException;
}
