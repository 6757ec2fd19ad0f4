/*
 * Records one throwable as suppressed by another, through Throwable.addSuppressed.
 */
package unnamed;

public abstract class ThrowableKit {
    public static void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }
}
