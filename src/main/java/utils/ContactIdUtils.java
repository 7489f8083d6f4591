package utils;

/**
 * Safe parsing of the numbers that settings, cursors and keys hold as text (ids, counts, sizes).
 */
public abstract class ContactIdUtils {

    /**
     * @return the number in the text, or defaultValue when the text is null or no int.
     */
    public static int parseOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the number in the text, or 0 when it holds none.
     */
    public static int toInt(String value) {
        return parseOrDefault(value, 0);
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    // the names the callers use for the same two parses
    public static int parseIntOrDefault(String value, int defaultValue) { return parseOrDefault(value, defaultValue); }

    public static int parseIntOr(String value, int defaultValue) { return parseOrDefault(value, defaultValue); }

    public static int parseInt(String value) { return toInt(value); }

    public static int parse(String value) { return toInt(value); }

    public static int toSize(String value) { return toInt(value); }
}
