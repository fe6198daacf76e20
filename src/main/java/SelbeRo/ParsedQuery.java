/*
 * Wraps a parsed SELECT; getStatement and getSelect return the same object, typed as
 * QueryStatement and as SelectStatement.
 */
package SelbeRo;

public class ParsedQuery {
    private SelectStatement select;

    public ParsedQuery(SelectStatement select) {
        this.select = select;
    }

    public QueryStatement getStatement() {
        return select;
    }

    public SelectStatement getSelect() {
        return select;
    }
}
