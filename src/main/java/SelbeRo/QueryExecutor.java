/*
 * Runs one query on a connection. The engine first prepares a statement under a new context, then
 * runs it with the stored options. The executor keeps both objects so that close can release them
 * later.
 */
package SelbeRo;

public class QueryExecutor
{
  private final DataConnection connection;
  private final QueryOptions options;
  private PreparedQuery statement;
  private QueryResult resultSet;

  public QueryExecutor(DataConnection connection, QueryOptions options)
  {
    this.connection = connection;
    this.options = options;
  }

  public QueryResult execute(QueryEngine parser) throws Exception
  {
    statement = parser.prepare(new StatementContext(connection, 1));
    resultSet = parser.execute(statement, options, 0);
    return resultSet;
  }

  public void close()
  {
    if (resultSet != null) {
      try {
        resultSet.close();
      } catch (Exception ignore) {
      }
    }
    // The result set is closed before the statement, and failures from either are ignored so the
    // other is still closed.
    if (statement != null)
      try {
        statement.close();
      } catch (Exception e) {
      }
  }
}
