package SelbeRo;

// Where a condition stands in the WHERE clause: at the top (under AND only), or inside an OR or a NOT.
public class FilterContext {
    private boolean nested;

    public FilterContext(boolean nested) {
        this.nested = nested;
    }

    public boolean isNested() {
        return nested;
    }
}
