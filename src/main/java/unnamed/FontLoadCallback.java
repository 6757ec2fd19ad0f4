/*
 * Wraps a FontCallback so that the executor is shut down after the callback runs, however a load
 * ends. Each finally block shuts the pool down even when the callback throws, and the callback's
 * exception still propagates to the caller.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes a load's outcome to the font callback, then shuts the loading pool down.
 */
public final class FontLoadCallback {
    public final FontCallback fontCallback;
    public final ThreadPoolExecutor executor;

    public FontLoadCallback(FontCallback fontCallback, ThreadPoolExecutor executor) {
        this.fontCallback = fontCallback;
        this.executor = executor;
    }

    public void onLoaded(Typeface typeface) {
        try {
            this.fontCallback.onLoaded(typeface);
        } finally {
            this.executor.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            this.fontCallback.onError(error);
        } finally {
            this.executor.shutdown();
        }
    }
}
