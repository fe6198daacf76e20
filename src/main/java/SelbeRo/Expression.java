/*
 * The common base for expression nodes such as column references, literals and comparisons.
 */
package SelbeRo;

public abstract class Expression {
}
