package SelbeRo;

public class StatementContext {
    private DataConnection connection;
    private int statementCount;

    public StatementContext(DataConnection connection, int statementCount) {
        this.connection = connection;
        this.statementCount = statementCount;
    }

    public DataConnection getConnection() {
        return connection;
    }
}
