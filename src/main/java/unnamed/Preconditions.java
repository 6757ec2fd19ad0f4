/*
 * Throws a NullPointerException carrying the given message, so it never returns normally.
 */
package unnamed;

public final class Preconditions {
    public static void failNull(String message) {
        throw new NullPointerException(message);
    }
}
