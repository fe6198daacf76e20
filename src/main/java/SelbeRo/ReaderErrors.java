/*
 * Builds a ReaderException with no cause, filling {0}-style placeholders through MessageFormat
 * when arguments are given.
 */
package SelbeRo;

import java.text.MessageFormat;

public class ReaderErrors {
    public static ReaderException create(int code, String message, Object[] args) {
        return new ReaderException(args.length == 0 ? message : MessageFormat.format(message, args), null);
    }
}
