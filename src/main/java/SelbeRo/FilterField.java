package SelbeRo;

import java.util.List;

// A condition on one column that can go into the API request: "= value", "IN (values)" or "IN (sub-select)".
public class FilterField {
    private String column;
    private String table;
    private String value;
    private List<String> values;
    private ComparisonOperator operator;

    public void setColumn(String column) {
        this.column = column;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public void setOperator(ComparisonOperator operator) {
        this.operator = operator;
    }
}
