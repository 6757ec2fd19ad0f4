package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Callbacks on futures, and a future that follows another without passing its cancel back.
 */
public final class FutureUtils {
    /** Told the outcome of a future. */
    public interface Callback {
        void onSuccess(Object result);

        void onFailure(Throwable error);
    }

    /** Once the future is done, tells the callback its value or its failure on the executor. */
    public static void addCallback(PendingResult future, Callback callback, Executor executor) {
        future.addListener(() -> {
            Object value;
            try {
                value = getDone(future);
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }

    /**
     * A future that completes as the given one does. Cancelling the returned future leaves the
     * given one running.
     */
    public static PendingResult propagate(PendingResult future) {
        if (future.isDone()) {
            return future;
        }
        ResolvableFuture result = new ResolvableFuture(null);
        future.addListener(() -> {
            try {
                result.set(getDone(future));
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (CancellationException e) {
                result.cancel(false);
            } catch (RuntimeException | Error e) {
                result.setException(e);
            }
        }, Runnable::run);
        return result;
    }

    private static Object getDone(PendingResult future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
