package SelbeRo;

import java.sql.SQLException;

// An engine error on its way to a JDBC caller: the error it carries is its cause, and gives its message.
public abstract class DriverException extends Exception {
    @Override
    public String getMessage() {
        return getCause() == null ? super.getMessage() : getCause().getMessage();
    }

    public String getSqlState() {
        return "HY000";
    }

    public abstract SQLException toSqlException();
}
