/*
 * Converts this driver exception into a standard SQLException that keeps its message, SQL state
 * and cause.
 */
package SelbeRo;

import java.sql.SQLException;

public class JdbcExceptionAdapter extends DriverException
{
  public JdbcExceptionAdapter()
  {
  }

  @Override
  public SQLException toSqlException()
  {
    return new SQLException(getMessage(), getSqlState(), getCause());
  }
}
