package SelbeRo;

/**
 * Holds the connection; statementCount is accepted but not stored.
 */
public class StatementContext {
    private DataConnection connection;

    public StatementContext(DataConnection connection, int statementCount) {
        this.connection = connection;
    }

    public DataConnection getConnection() {
        return connection;
    }
}
