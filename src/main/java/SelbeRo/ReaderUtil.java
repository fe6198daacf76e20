/*
 * Wraps a byte stream in a buffered text reader that decodes with the named charset; an unknown
 * name throws from Charset.forName.
 */
package SelbeRo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ReaderUtil {
    public static BufferedReader openReader(InputStream input, String charset) {
        return new BufferedReader(new InputStreamReader(input, Charset.forName(charset)));
    }
}
