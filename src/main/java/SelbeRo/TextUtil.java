/*
 * True for null or zero-length text; text made only of blanks still counts as text.
 */
package SelbeRo;

public class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
