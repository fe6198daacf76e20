package SelbeRo;

import java.nio.charset.StandardCharsets;

public class ConfigUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    public static String ifEmpty(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    /**
     * Only "true" counts as true, in any case and with spaces trimmed. Other non-empty text such
     * as "yes" or "1" gives false, not the fallback.
     */
    public static boolean toBoolean(String value, boolean fallback) {
        return isEmpty(value) ? fallback : value.trim().equalsIgnoreCase("true");
    }

    /**
     * " 12 " gives 12, while "12a" or an out-of-range number gives the fallback.
     */
    public static int toInt(String value, int fallback) {
        if (isEmpty(value))
            return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Null or empty input gives one empty element, never an empty array, so callers can read [0].
     * The separator is quoted, so "." or "|" split literally.
     */
    public static String[] split(String value, String separator) {
        return isEmpty(value) ? new String[]{""} : value.split(java.util.regex.Pattern.quote(separator));
    }

    /**
     * Items are trimmed before comparing, but the searched value is not.
     */
    public static boolean contains(String[] values, String value) {
        for (String item : values)
            if (item.trim().equals(value))
                return true;
        return false;
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return containsText(text, part, ignoreCase);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        if (text == null || part == null)
            return false;
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    public static boolean sameText(String a, String b) {
        // Null matches only null.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return sameText(a, b);
    }

    public static String toLower(String value) {
        return value == null ? null : value.toLowerCase();
    }

    public static String stringOf(Object value) {
        return value == null ? null : value.toString();
    }

    public static String asText(byte[] content) {
        return content == null ? "" : new String(content, StandardCharsets.UTF_8);
    }

    /**
     * Keeps only lower-case letters and digits, e.g. "Ad_Account-Id" gives "adaccountid". Null
     * gives "".
     */
    public static String normalizeKey(String name) {
        return name == null ? "" : name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /**
     * Unless keepSource is set, each source value is set to null once copied.
     */
    public static void copyValues(Row from, Row to, boolean keepSource) {
        for (String key : from.getKeys()) {
            to.set(key, from.get(key));
            if (!keepSource)
                from.set(key, null);
        }
    }
}
