package SelbeRo;

import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.PlainSelect;

public class QueryStatement {
    protected PlainSelect select;
    private PropertyMap criteria;

    public QueryStatement(PlainSelect select) {
        this.select = select;
    }

    static String unquote(String name) {
        // Strips one leading and one trailing quote character ([ ] " or `), e.g. "[Id]" gives
        // "Id". The two ends are not checked as a pair.
        return name.replaceAll("^[\\[\"`]|[\\]\"`]$", "");
    }

    public String getTableName() {
        return unquote(((Table) select.getFromItem()).getName());
    }

    /**
     * Strings come back unescaped and numbers as their text; anything else gives null.
     */
    static String literal(Expression expression) {
        if (expression instanceof StringValue)
            return ((StringValue) expression).getNotExcapedValue();
        if (expression instanceof LongValue || expression instanceof DoubleValue)
            return expression.toString();
        return null;
    }

    public PropertyMap getCriteria() {
        // Built once on first use; later changes to the WHERE are not seen.
        if (criteria == null) {
            criteria = new PropertyMap();
            addCriteria(select.getWhere());
        }
        return criteria;
    }

    /**
     * Collects only column = literal conditions joined by AND. Any OR branch is ignored whole, and
     * a repeated column keeps its last value.
     */
    private void addCriteria(Expression where) {
        if (where instanceof ExpressionList && ((ExpressionList) where).size() == 1)
            addCriteria((Expression) ((ExpressionList) where).get(0));
        if (where instanceof AndExpression) {
            addCriteria(((AndExpression) where).getLeftExpression());
            addCriteria(((AndExpression) where).getRightExpression());
        } else if (where instanceof EqualsTo && ((EqualsTo) where).getLeftExpression() instanceof Column) {
            String value = literal(((EqualsTo) where).getRightExpression());
            if (value != null)
                criteria.put(unquote(((Column) ((EqualsTo) where).getLeftExpression()).getColumnName()), value);
        }
    }
}
