/*
 * Unwraps a WrappedException to its original cause, then gives the exception to the context's
 * handler if one is present, otherwise to FallbackExceptionHandler. If looking up or running the
 * handler throws a different throwable, a RuntimeException caused by that failure, with the
 * original suppressed, goes to the fallback instead.
 */
package unnamed;

public abstract class CoroutineExceptionKt {
    public static final void handleException(ExecutionContext context, Throwable exception) {
        if (exception instanceof WrappedException) {
            exception = ((WrappedException) exception).original;
        }
        try {
            ExceptionHandler handler = (ExceptionHandler) context.get(ContextKeys.EXCEPTION_HANDLER);
            if (handler != null) {
                handler.handleException(exception);
                return;
            }
        } catch (Throwable handlerError) {
            if (exception != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                ThrowableKit.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            FallbackExceptionHandler.handle(context, exception);
            return;
        }
        FallbackExceptionHandler.handle(context, exception);
    }
}
