package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * A future that is done when built; {@code kind} says how. Kind 1 has failed with the given error.
 */
public final class ImmediateFuture extends CompletableFuture<Object> implements PendingResult {
    public final int kind;

    public ImmediateFuture(Object value, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                completeExceptionally((Throwable) value);
                break;
            default:
                break;
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
