package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * Completed with null when the future a Completer resolves is cancelled.
 */
public final class CancellationFuture extends CompletableFuture<Object> {
}
