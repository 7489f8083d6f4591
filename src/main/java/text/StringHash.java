package text;

/**
 * Ids carried as text (message ids in notification extras) and a number made from a text (the value
 * of an analytics event).
 */
public abstract class StringHash {

    /**
     * @return true when the text is a whole number, e.g. "42"; false for "", "null" or "4a".
     */
    public static boolean isValid(String id) {
        try {
            parseId(id);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static long parseId(String id) {
        return Long.parseLong(id);
    }

    /**
     * The same text always gives the same number, e.g. "2.5" for screen 2, button 5.
     */
    public static Long hash(String value) {
        return (long) value.hashCode();
    }
}
