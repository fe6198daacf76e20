package SelbeRo;

import java.util.LinkedHashMap;
import java.util.Vector;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;

// Runs a SELECT: the Pinterest reader once per page while it leaves a bookmark, then WHERE, columns and LIMIT on the rows.
public class QueryEngine {
    private String sql;

    public QueryEngine(String sql) {
        this.sql = sql;
    }

    static Statement parse(String sql) throws Exception {
        // Square-bracket quoting lets names like [Ad Account Id] parse as one column.
        return CCJSqlParserUtil.parse(sql, parser -> parser.withSquareBracketQuotation(true));
    }

    public PreparedQuery prepare(StatementContext context) throws Exception {
        Statement statement = parse(sql);
        // Only a plain SELECT whose FROM is one table is accepted; joins, unions and sub-queries
        // in FROM are refused.
        if (!(statement instanceof PlainSelect) || !(((PlainSelect) statement).getFromItem() instanceof net.sf.jsqlparser.schema.Table))
            throw new QueryException("Only SELECT statements over one table are supported: " + sql);
        return new PreparedQuery(context, new ParsedQuery(new SelectStatement((PlainSelect) statement)));
    }

    public QueryResult execute(PreparedQuery query, QueryOptions options, int expectedRecords) throws Exception {
        Session session = (Session) query.getContext().getConnection();
        SelectStatement select = query.getParsed().getSelect();
        RecordContext context = new RecordContext(session);
        PageProvider pages = new PageProvider();
        context.setService("PageProvider", pages);
        QueryResult result = new QueryResult(context);
        // Each IN (SELECT ...) is run first and replaced in the parsed tree by its first-column
        // values, before any page is read.
        resolveSubSelects(select.getPlainSelect().getWhere(), query.getContext());
        // The smaller of LIMIT and maxRows wins, e.g. LIMIT 100 with maxRows 25 gives 25. 0 means
        // no limit.
        int limit = select.getLimit() == null ? 0 : select.getLimit().getValue().asInt(0);
        if (options != null && options.getMaxRows() > 0 && (limit == 0 || options.getMaxRows() < limit))
            limit = options.getMaxRows();
        Vector<LinkedHashMap<String, String>> matched = new Vector<LinkedHashMap<String, String>>();
        String bookmark;
        do {
            // Cleared so that a page which sets no bookmark ends the loop.
            pages.setBookmark(null);
            // Rows accumulate in the context across pages; only the rows added since this point
            // are matched.
            int read = context.getRows().size();
            new PinterestAdsReader().start(session, query.getParsed(), result);
            for (LinkedHashMap<String, String> row : context.getRows().subList(read, context.getRows().size()))
                if ((limit == 0 || matched.size() < limit) && select.matches(row))
                    matched.add(row);
            bookmark = pages.getBookmark();
            // Stored before the next pass starts the reader again.
            context.setSetting("rows@next", bookmark);
        } while (!ConfigUtil.isEmpty(bookmark) && (limit == 0 || matched.size() < limit));
        Vector<String[]> columns = select.getColumns(matched);
        for (String[] column : columns)
            result.getColumns().add(column[0]);
        for (LinkedHashMap<String, String> row : matched) {
            String[] values = new String[columns.size()];
            // column[0] is the header, and column[1] is the source name looked up in its
            // normalized form.
            for (int i = 0; i < values.length; i++)
                values[i] = row.get(ConfigUtil.normalizeKey(columns.get(i)[1]));
            result.getRows().add(values);
        }
        return result;
    }

    private void resolveSubSelects(Expression where, StatementContext context) throws Exception {
        if (where instanceof BinaryExpression) {
            resolveSubSelects(((BinaryExpression) where).getLeftExpression(), context);
            resolveSubSelects(((BinaryExpression) where).getRightExpression(), context);
        } else if (where instanceof NotExpression) {
            resolveSubSelects(((NotExpression) where).getExpression(), context);
        } else if (where instanceof ExpressionList) {
            for (Object item : (ExpressionList) where)
                resolveSubSelects((Expression) item, context);
        } else if (where instanceof InExpression && ((InExpression) where).getRightExpression() instanceof ParenthesedSelect) {
            QueryEngine engine = new QueryEngine(((ParenthesedSelect) ((InExpression) where).getRightExpression()).getSelect().toString());
            ParenthesedExpressionList<StringValue> values = new ParenthesedExpressionList<StringValue>();
            for (String[] row : engine.execute(engine.prepare(context), null, 0).getRows())
                values.add(new StringValue(row[0]));
            ((InExpression) where).setRightExpression(values);
        }
    }
}
