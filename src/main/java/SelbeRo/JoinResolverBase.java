package SelbeRo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;

// Wraps an engine: a query that the API can't answer alone first runs the sub-selects of its joins, then runs
// once per value (or tuple) they give, with that value as a condition, and answers the union of the rows.
public abstract class JoinResolverBase extends QueryEngine implements Cloneable {

    public static class JoinSpec {
        private String column;
        private String table;
        private String joinColumn;
        private String filter;

        public JoinSpec(String column, String table, String joinColumn) {
            this(column, table, joinColumn, "");
        }

        public JoinSpec(String column, String table, String joinColumn, String filter) {
            this.column = column;
            this.table = table;
            this.joinColumn = joinColumn;
            this.filter = filter;
        }
    }

    static class ValueList extends Expression {
        private List<String> values = new ArrayList<String>();
    }

    static class Logical extends Expression {
        private ComparisonOperator operator;
        private Expression left;
        private Expression right;

        Logical(ComparisonOperator operator, Expression left, Expression right) {
            this.operator = operator;
            this.left = left;
            this.right = right;
        }
    }

    protected ConnectionContext connection;
    protected boolean pushdownJoins;
    protected Hashtable<String, FilterField> eligibleFields = new Hashtable<String, FilterField>();
    private QueryEngine inner;

    public JoinResolverBase(ConnectionContext connection, QueryEngine inner) {
        super(null);
        this.connection = connection;
        this.inner = inner;
    }

    public abstract ArrayList<JoinSpec> getRequiredJoins(String table) throws QueryException;

    @Override
    public PreparedQuery prepare(StatementContext context) throws Exception {
        return inner.prepare(context);
    }

    @Override
    public QueryResult execute(PreparedQuery query, QueryOptions options, int expectedRecords) throws Exception {
        // A top-level AND of column IN (...) conditions, or a join from getRequiredJoins, becomes
        // one inner query per key value, and the results are unioned.
        PlainSelect select = query.getParsed().getSelect().getPlainSelect();
        // pushFilter only adds to this map, so it must be emptied for each query.
        eligibleFields.clear();
        if (select.getWhere() != null)
            pushFilter(convert(select.getWhere()), new FilterContext(false));
        ArrayList<JoinSpec> joins = pushdownJoins ? getRequiredJoins(query.getParsed().getStatement().getTableName()) : null;
        List<String> columns = null;
        String subSelect = null;
        LinkedHashSet<List<String>> keys = new LinkedHashSet<List<String>>();
        if (joins != null && !joins.isEmpty()) {
            // Only the first required join is used.
            JoinSpec join = joins.get(0);
            columns = Arrays.asList(join.column);
            // Brackets quote the column for the square-bracket parser set up in QueryEngine.parse.
            subSelect = "SELECT [" + join.joinColumn + "] FROM " + join.table + " " + join.filter;
            // With no table, the filter holds a tuple form such as "WHERE (A, B) IN (SELECT X, Y
            // FROM U)". Columns come from the left list, e.g. [A, B], and the sub-select from the
            // right.
            if (ConfigUtil.isEmpty(join.table)) {
                InExpression tuples = (InExpression) ((PlainSelect) QueryEngine.parse("SELECT * FROM T " + join.filter)).getWhere();
                columns = new ArrayList<String>();
                for (Object column : (ExpressionList) tuples.getLeftExpression())
                    columns.add(((Column) column).getColumnName());
                subSelect = ((ParenthesedSelect) tuples.getRightExpression()).getSelect().toString();
            }
        } else
            for (String name : eligibleFields.keySet()) {
                FilterField field = eligibleFields.get(name);
                if (columns == null && field.getOperator() == ComparisonOperator.IN) {
                    columns = Arrays.asList(name);
                    subSelect = field.getValue();
                    for (int i = 0; field.getValues() != null && i < field.getValues().size(); i++)
                        keys.add(field.getValues().subList(i, i + 1));
                }
            }
        // With no key column, the inner engine answers the query unchanged.
        if (columns == null)
            return inner.execute(query, options, expectedRecords);
        // Sub-select rows that contain any null are dropped. The set drops duplicate keys and
        // keeps first-seen order.
        if (subSelect != null)
            for (String[] row : run(subSelect, query.getContext(), options).getRows())
                if (!Arrays.asList(row).contains(null))
                    keys.add(Arrays.asList(row));
        QueryResult union = new QueryResult(null);
        Vector<QueryResult> parts = new Vector<QueryResult>();
        for (List<String> key : keys) {
            // The original WHERE is parenthesised before the key conditions are ANDed on. For
            // example, "a=1 OR b=2" becomes "(a=1 OR b=2) AND [Id] = 'x'", so the OR cannot
            // swallow the key condition.
            net.sf.jsqlparser.expression.Expression where = select.getWhere() == null ? null : new ParenthesedExpressionList<net.sf.jsqlparser.expression.Expression>(select.getWhere());
            for (int i = 0; i < columns.size(); i++) {
                // Quotes are doubled, so O'Brien becomes 'O''Brien'.
                EqualsTo condition = new EqualsTo(new Column("[" + columns.get(i) + "]"), new StringValue(key.get(i).replace("'", "''")));
                where = where == null ? condition : new AndExpression(where, condition);
            }
            // Reparsing gives a fresh copy, so setWhere leaves select intact for the next key. The
            // copy keeps the original LIMIT.
            PlainSelect part = (PlainSelect) QueryEngine.parse(select.toString());
            part.setWhere(where);
            try {
                parts.add(run(part.toString(), query.getContext(), options));
            } catch (ReaderException ex) {
                if (!ex.getMessage().endsWith("(HTTP 404)"))
                    throw ex;
                continue;
            }
            // Union columns are in first-seen order across all parts.
            for (String column : parts.lastElement().getColumns())
                if (!union.getColumns().contains(column))
                    union.getColumns().add(column);
        }
        // The LIMIT applies again to the union. 0 means no limit.
        int limit = select.getLimit() == null ? 0 : ConfigUtil.toInt(select.getLimit().getRowCount().toString(), 0);
        for (QueryResult part : parts)
            for (String[] row : part.getRows()) {
                String[] values = new String[union.getColumns().size()];
                // Values are placed by column name; a column a part lacks stays null.
                for (int i = 0; i < row.length; i++)
                    values[union.getColumns().indexOf(part.getColumns().get(i))] = row[i];
                if (limit == 0 || union.getRows().size() < limit)
                    union.getRows().add(values);
            }
        return union;
    }

    // Runs another query through a copy of this resolver, so that its own joins are resolved too.
    private QueryResult run(String sql, StatementContext context, QueryOptions options) throws Exception {
        // The copy shares this resolver's fields, including pushdownJoins, so nested joins are
        // resolved too. It gets its own eligibleFields, because the nested execute clears and
        // refills that map.
        JoinResolverBase resolver = (JoinResolverBase) clone();
        // prepare on the copy now parses the given SQL.
        resolver.inner = new QueryEngine(sql);
        resolver.eligibleFields = new Hashtable<String, FilterField>();
        return resolver.execute(resolver.prepare(context), options, 0);
    }

    /**
     * Converts only parentheses, AND, OR, column = ..., IN and literals. Anything else, NOT IN
     * included, gives null.
     */
    private static Expression convert(net.sf.jsqlparser.expression.Expression where) {
        if (where instanceof ExpressionList && ((ExpressionList) where).size() == 1)
            return convert((net.sf.jsqlparser.expression.Expression) ((ExpressionList) where).get(0));
        if (where instanceof AndExpression || where instanceof OrExpression) {
            net.sf.jsqlparser.expression.BinaryExpression both = (net.sf.jsqlparser.expression.BinaryExpression) where;
            return new Logical(where instanceof AndExpression ? ComparisonOperator.AND : ComparisonOperator.OR, convert(both.getLeftExpression()), convert(both.getRightExpression()));
        }
        if (where instanceof Column)
            return new ColumnReference(QueryStatement.unquote(((Column) where).getColumnName()), ((Column) where).getTable() == null ? null : ((Column) where).getTable().getName());
        if (where instanceof EqualsTo)
            return new ComparisonExpression(ComparisonOperator.EQUAL, convert(((EqualsTo) where).getLeftExpression()), convert(((EqualsTo) where).getRightExpression()));
        if (where instanceof InExpression && !((InExpression) where).isNot()) {
            net.sf.jsqlparser.expression.Expression right = ((InExpression) where).getRightExpression();
            Expression operand = null;
            // A sub-select is kept as its SQL text; a value list becomes a ValueList of literals.
            if (right instanceof ParenthesedSelect)
                operand = new LiteralExpression(((ParenthesedSelect) right).getSelect().toString());
            else if (right instanceof ExpressionList) {
                ValueList list = new ValueList();
                for (Object item : (ExpressionList) right)
                    list.values.add(QueryStatement.literal((net.sf.jsqlparser.expression.Expression) item));
                operand = list;
            }
            return new ComparisonExpression(ComparisonOperator.IN, convert(((InExpression) where).getLeftExpression()), operand);
        }
        String literal = QueryStatement.literal(where);
        return literal != null ? new LiteralExpression(literal) : null;
    }

    protected boolean isSupportedComparison(ComparisonExpression expression, FilterContext context) {
        // Only EQUAL or IN outside any OR can be pushed.
        return !context.isNested() && (expression.getOperator() == ComparisonOperator.EQUAL || expression.getOperator() == ComparisonOperator.IN);
    }

    public boolean pushFilter(Expression expression, FilterContext context) {
        if (expression instanceof Logical) {
            Logical logical = (Logical) expression;
            // Below an OR everything is nested, so nothing there is recorded. AND passes its
            // context through.
            FilterContext inner = logical.operator == ComparisonOperator.AND ? context : new FilterContext(true);
            pushFilter(logical.left, inner);
            if (logical.right != null)
                pushFilter(logical.right, inner);
        } else if (expression instanceof ComparisonExpression && isSupportedComparison((ComparisonExpression) expression, context)
                && ((ComparisonExpression) expression).getLeft() instanceof ColumnReference) {
            ComparisonExpression comparison = (ComparisonExpression) expression;
            ColumnReference column = (ColumnReference) comparison.getLeft();
            FilterField field = new FilterField();
            field.setOperator(comparison.getOperator());
            // Only an IN over a value list is recorded. An EQUAL or an IN over a sub-select leaves
            // no field.
            if (comparison.getRight() instanceof ValueList)
                field.setValues(((ValueList) comparison.getRight()).values);
            else
                return false;
            // Keyed by the lower-cased column name; a later condition on the same column replaces
            // an earlier one.
            eligibleFields.put(ConfigUtil.toLower(column.getName()), field);
        }
        // Returns false in every case; the result is held in eligibleFields.
        return false;
    }
}
