package unnamed;

public abstract class TextKit {
    /**
     * Returns whether part occurs in text, ignoring case if asked.
     */
    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.contains(part);
        }
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }
}
