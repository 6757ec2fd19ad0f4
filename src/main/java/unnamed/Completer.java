package unnamed;

/**
 * Resolves one ResolvableFuture. Once a value or error is set, or the future is cancelled, the
 * completer lets go of the future, its tag and the cancellation future.
 */
public final class Completer {
    /** Describes the future in its toString; a class until the resolver names it. */
    public Object tag;
    public ResolvableFuture future;
    public CancellationFuture cancellationFuture;

    public boolean set(Object value) {
        ResolvableFuture localFuture = future;
        boolean wasSet = localFuture != null && localFuture.set(value);
        if (wasSet) {
            setCompletedNormally();
        }
        return wasSet;
    }

    public boolean setException(Throwable error) {
        ResolvableFuture localFuture = future;
        boolean wasSet = localFuture != null && localFuture.setException(error);
        if (wasSet) {
            setCompletedNormally();
        }
        return wasSet;
    }

    /** Called by the future when it is cancelled. */
    void fireCancellationListeners() {
        tag = null;
        future = null;
        if (cancellationFuture != null) {
            cancellationFuture.complete(null);
        }
    }

    private void setCompletedNormally() {
        tag = null;
        future = null;
        cancellationFuture = null;
    }
}
