/*
 * Pairs a statement context with its parsed query. close drops the parsed query, so getParsed
 * returns null afterwards while the context stays.
 */
package SelbeRo;

public class PreparedQuery {
    private StatementContext context;
    private ParsedQuery parsed;

    public PreparedQuery(StatementContext context, ParsedQuery parsed) {
        this.context = context;
        this.parsed = parsed;
    }

    public StatementContext getContext() {
        return context;
    }

    public ParsedQuery getParsed() {
        return parsed;
    }

    public void close() {
        parsed = null;
    }
}
