package unnamed;

/**
 * Carries an exception through a dispatch; original is the exception it wraps.
 */
public final class WrappedException extends RuntimeException {
    public final Throwable original;

    public WrappedException(Throwable original) {
        super(original);
        this.original = original;
    }
}
