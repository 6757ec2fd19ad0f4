package unnamed;

/**
 * Last resort for an exception no context handler took: the current thread's uncaught-exception
 * handler gets it.
 */
public abstract class FallbackExceptionHandler {
    public static void handle(ExecutionContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
