package unnamed;

import android.util.Log;

import java.util.NoSuchElementException;

/**
 * Shared failure helpers: report only logs, the others throw.
 */
public final class Assertions {
    public static void report(String message) {
        Log.w("Assertions", message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failEmpty() {
        throw new NoSuchElementException();
    }

    public static void checkNoDuplicate(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }
}
