/*
 * A literal held as text; asInt converts it through ConfigUtil.toInt with a fallback that the
 * caller supplies.
 */
package SelbeRo;

public class LiteralExpression extends Expression {
    private String value;

    public LiteralExpression(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public int asInt(int fallback) {
        return ConfigUtil.toInt(value, fallback);
    }
}
