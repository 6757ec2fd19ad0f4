/*
 * Failure helpers: report logs a warning under the tag Assertions, fail and failEmpty throw, and
 * checkNoDuplicate throws unconditionally with prefix, value and suffix joined.
 */
package unnamed;

import java.util.NoSuchElementException;

import org.pridatra.comm.APLog;

/**
 * Shared failure helpers: report only logs, the others throw.
 */
public final class Assertions {
    public static void report(String message) {
        APLog.getLog("Assertions").w(message);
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
