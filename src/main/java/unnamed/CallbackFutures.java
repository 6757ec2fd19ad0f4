package unnamed;

/**
 * Builds a future and hands its completer to a resolver, which completes it later.
 */
public final class CallbackFutures {
    /**
     * The resolver's returned tag names the future; an exception thrown while attaching fails
     * the future instead of escaping.
     */
    public static ResolvableFuture create(Dispatch resolver) {
        Completer completer = new Completer();
        completer.cancellationFuture = new CancellationFuture();
        ResolvableFuture future = new ResolvableFuture(completer);
        completer.future = future;
        completer.tag = resolver.getClass();
        try {
            Object tag = resolver.attachCompleter(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }
}
