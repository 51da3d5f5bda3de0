/*
 * Small string helpers used across the app: an emptiness test, joining a value to its unit, and
 * tidying a URL before it is requested.
 */
package com.welronia.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null or no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The value with its unit, e.g. ("89", "㎡") gives "89㎡"; an empty value gives "". */
    public static String appendUnit(String value, String unit) {
        return isEmpty(value) ? "" : value + unit;
    }

    /** A URL as it can be requested: trimmed, back slashes as slashes, spaces encoded. */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        // Example: " a\b c.jpg " becomes "a/b%20c.jpg"; only spaces are encoded, and all other
        // characters pass through unchanged.
        return url.trim().replace('\\', '/').replace(" ", "%20");
    }
}
