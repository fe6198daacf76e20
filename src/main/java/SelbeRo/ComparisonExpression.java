/*
 * An expression node that applies a comparison operator to a left and a right operand. The
 * operands are expressions themselves, so comparisons can nest into a tree.
 */
package SelbeRo;

public class ComparisonExpression extends Expression {
    private ComparisonOperator operator;
    private Expression left;
    private Expression right;

    public ComparisonExpression(ComparisonOperator operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }
}
