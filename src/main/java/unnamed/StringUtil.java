package unnamed;

public final class StringUtil {
    /**
     * Joins the parts in order with nothing between them; a null part is written as "null".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
