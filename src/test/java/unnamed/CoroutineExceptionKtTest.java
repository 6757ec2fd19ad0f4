/*
 * Tests CoroutineExceptionKt.handleException with a context whose only entry is the exception
 * handler. A handler is expected to get the exception with one wrapper removed. Without a handler,
 * the thread's uncaught-exception handler is expected to get it. When the handler itself throws,
 * an error carrying both exceptions is expected to go to the thread's handler.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class CoroutineExceptionKtTest {
    final List<Throwable> fallback = new ArrayList<>();

    void handle(ExceptionHandler handler, Throwable t) {
        Thread thread = Thread.currentThread();
        // Records whatever falls back to the thread's handler, and removes the recorder in finally
        // so later tests are unaffected.
        thread.setUncaughtExceptionHandler((th, e) -> fallback.add(e));
        try {
            // The context answers only the EXCEPTION_HANDLER key, and answers it with null when no
            // handler is given.
            CoroutineExceptionKt.handleException(key -> key == ContextKeys.EXCEPTION_HANDLER ? handler : null, t);
        } finally {
            thread.setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void handlerGetsExceptionUnwrappedOnce() {
        Exception e = new Exception();
        List<Throwable> got = new ArrayList<>();
        handle(got::add, new WrappedException(new WrappedException(e)));
        // Two wrappers go in and the handler receives a WrappedException around e, so exactly one
        // layer is expected to be unwrapped.
        assertSame(e, ((WrappedException) got.get(0)).original);
        assertTrue(fallback.isEmpty());
    }

    @Test
    public void withoutHandlerFallsBackToThread() {
        Exception e = new Exception();
        handle(null, e);
        assertEquals(List.of(e), fallback);
    }

    @Test
    public void throwingHandlerErrorCarriesOriginal() {
        Exception e = new Exception();
        RuntimeException boom = new RuntimeException();
        handle(x -> { throw boom; }, e);
        assertSame(boom, fallback.get(0).getCause());
        // The handler's own exception is expected as the cause, with the original exception
        // attached as suppressed.
        assertSame(e, fallback.get(0).getSuppressed()[0]);
    }
}
