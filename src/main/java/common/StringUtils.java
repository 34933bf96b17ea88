/*
 * String helpers for URL screening: a search that may ignore case, and the preparation of a raw
 * URL path for URLDecoder.
 */
package common;

public abstract class StringUtils {
    /** The index of the first occurrence of str at or after startIndex, or -1. */
    public static int indexOf(CharSequence text, String str, int startIndex, boolean ignoreCase) {
        String s = text.toString();
        for (int i = Math.max(startIndex, 0); i <= s.length() - str.length(); i++) {
            if (s.regionMatches(ignoreCase, i, str, 0, str.length())) {
                return i;
            }
        }
        return -1;
    }

    /** URLDecoder reads "+" as a space, but in a URL path it is itself, so it is escaped first. */
    public static String sanitize(String path) {
        return path.replace("+", "%2B");
    }
}
