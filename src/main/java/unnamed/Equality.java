package unnamed;

public final class Equality {
    /**
     * Null-safe equality: two nulls are equal, a null never equals a non-null.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
