/*
 * Compares two byte arrays element by element; two nulls count as equal.
 */
package SelbeRo;

import java.util.Arrays;

public class ByteUtil {
    public static boolean areEqual(byte[] first, byte[] second) {
        return Arrays.equals(first, second);
    }
}
