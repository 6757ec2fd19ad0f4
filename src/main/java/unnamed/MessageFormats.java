package unnamed;

public final class MessageFormats {
    /** concat(1, "at index ") gives "at index 1". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
