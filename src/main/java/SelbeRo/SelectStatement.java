package SelbeRo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

// A SELECT over one table: its LIMIT, its table, and the WHERE and column list that the engine applies to rows.
public class SelectStatement extends QueryStatement {

    /**
     * The LIMIT row count, kept as literal text.
     */
    public static class Limit {
        private LiteralExpression value;

        Limit(LiteralExpression value) {
            this.value = value;
        }

        public LiteralExpression getValue() {
            return value;
        }
    }

    public static class TableName {
        private String name;

        TableName(String name) {
            this.name = name;
        }

        /**
         * Returns this object, so getCatalog().getName() is the table name.
         */
        public TableName getCatalog() {
            return this;
        }

        public String getName() {
            return name;
        }
    }

    public SelectStatement(PlainSelect select) {
        super(select);
    }

    public PlainSelect getPlainSelect() {
        return select;
    }

    /**
     * Null when there is no LIMIT or it has no row count.
     */
    public Limit getLimit() {
        if (select.getLimit() == null || select.getLimit().getRowCount() == null)
            return null;
        return new Limit(new LiteralExpression(select.getLimit().getRowCount().toString()));
    }

    public TableName getTable() {
        return new TableName(getTableName());
    }

    /**
     * No WHERE matches every row. Row keys must be normalized names, since columns are looked up
     * by ConfigUtil.normalizeKey.
     */
    public boolean matches(Map<String, String> row) throws QueryException {
        return select.getWhere() == null || test(select.getWhere(), row);
    }

    /**
     * Two-valued: a comparison with a null side is false, and NOT turns that into true, so NOT (a
     * = NULL) matches.
     */
    private boolean test(Expression where, Map<String, String> row) throws QueryException {
        if (where instanceof ExpressionList && ((ExpressionList) where).size() == 1)
            return test((Expression) ((ExpressionList) where).get(0), row);
        if (where instanceof AndExpression)
            return test(((AndExpression) where).getLeftExpression(), row) && test(((AndExpression) where).getRightExpression(), row);
        if (where instanceof OrExpression)
            return test(((OrExpression) where).getLeftExpression(), row) || test(((OrExpression) where).getRightExpression(), row);
        if (where instanceof NotExpression)
            return !test(((NotExpression) where).getExpression(), row);
        // True when the value is null; IS NOT flips it.
        if (where instanceof IsNullExpression)
            return (value(((IsNullExpression) where).getLeftExpression(), row) == null) != ((IsNullExpression) where).isNot();
        // A null left side never matches any item, so NOT IN then matches.
        if (where instanceof InExpression && ((InExpression) where).getRightExpression() instanceof ExpressionList) {
            String left = value(((InExpression) where).getLeftExpression(), row);
            boolean found = false;
            for (Object item : (ExpressionList) ((InExpression) where).getRightExpression())
                found |= left != null && left.equals(value((Expression) item, row));
            return found != ((InExpression) where).isNot();
        }
        // Both sides as numbers when both parse as doubles, else by String.compareTo: "10" > "9"
        // and "1.0" = "1" numerically, but "10" < "x".
        if (where instanceof ComparisonOperator) {
            ComparisonOperator comparison = (ComparisonOperator) where;
            String left = value(comparison.getLeftExpression(), row);
            String right = value(comparison.getRightExpression(), row);
            if (left == null || right == null)
                return false;
            int order;
            try {
                order = Double.compare(Double.parseDouble(left), Double.parseDouble(right));
            } catch (NumberFormatException ex) {
                order = left.compareTo(right);
            }
            switch (comparison.getStringExpression()) {
                case "=": return order == 0;
                case "<": return order < 0;
                case ">": return order > 0;
                case "<=": return order <= 0;
                case ">=": return order >= 0;
                // Any other operator string, such as <> or !=, is taken as not-equal.
                default: return order != 0;
            }
        }
        // Any other condition type throws rather than evaluating to false.
        throw new QueryException("Unsupported condition: " + where);
    }

    /**
     * A column missing from the row gives null, as NULL does. literal() returning null marks an
     * unsupported expression.
     */
    private String value(Expression expression, Map<String, String> row) throws QueryException {
        if (expression instanceof Column)
            return row.get(ConfigUtil.normalizeKey(((Column) expression).getColumnName()));
        if (expression instanceof net.sf.jsqlparser.expression.NullValue)
            return null;
        String literal = literal(expression);
        if (literal == null)
            throw new QueryException("Unsupported value: " + expression);
        return literal;
    }

    /**
     * Pairs of output name and source name in select order. "*" adds each key of every row once,
     * in first-seen order: rows {a, b} and {b, c} give a, b, c; no rows add nothing.
     */
    public Vector<String[]> getColumns(Vector<LinkedHashMap<String, String>> rows) throws QueryException {
        Vector<String[]> columns = new Vector<String[]>();
        LinkedHashMap<String, String> all = new LinkedHashMap<String, String>();
        for (SelectItem<?> item : select.getSelectItems()) {
            if (item.getExpression() instanceof AllColumns) {
                for (LinkedHashMap<String, String> row : rows)
                    for (String key : row.keySet())
                        if (all.put(key, key) == null)
                            columns.add(new String[]{key, key});
            } else if (item.getExpression() instanceof Column) {
                String name = unquote(((Column) item.getExpression()).getColumnName());
                columns.add(new String[]{item.getAlias() != null ? unquote(item.getAlias().getName()) : name, name});
            } else {
                throw new QueryException("Unsupported column: " + item);
            }
        }
        return columns;
    }
}
