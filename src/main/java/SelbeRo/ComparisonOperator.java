package SelbeRo;

/**
 * EQUAL and IN compare a column with values; AND and OR join two expressions, as in
 * JoinResolverBase.Logical.
 */
public enum ComparisonOperator {
    EQUAL, IN, AND, OR
}
