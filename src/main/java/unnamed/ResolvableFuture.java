/*
 * A CompletableFuture that a Completer settles through set or setException. The first completion
 * wins, and later calls return false.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * The future a Completer resolves. Cancelling it tells the completer, which completes its
 * cancellation future.
 */
public final class ResolvableFuture extends CompletableFuture<Object> implements PendingResult {
    public final Completer completer;

    public ResolvableFuture(Completer completer) {
        this.completer = completer;
    }

    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The completer is told only when this call actually cancelled, so a cancel after
        // completion, or a second cancel, notifies nothing.
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        if (cancelled && completer != null) {
            completer.fireCancellationListeners();
        }
        return cancelled;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Runs the listener on its executor after any outcome, whether value, error or
        // cancellation.
        whenComplete((value, error) -> executor.execute(listener));
    }

    @Override
    public String toString() {
        Object tag = completer == null ? null : completer.tag;
        return tag == null ? super.toString() : "ResolvableFuture@" + Integer.toHexString(hashCode()) + "[tag=[" + tag + "]]";
    }
}
