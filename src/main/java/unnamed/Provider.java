/*
 * Fetches a font from a font provider off the caller's thread. load reads the executor under the
 * lock, then on that executor fetches the font family, builds a Typeface and hands it to the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/**
 * Loads a font from a font provider on its executor.
 */
public final class Provider {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    /** Guarded by lock. */
    public Executor executor;

    public Provider(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(FontLoadCallback callback) {
        Executor executor;
        // Only the read is locked; the executor must be set before load, or execute on null throws
        // NullPointerException on the caller's thread.
        synchronized (this.lock) {
            executor = this.executor;
        }
        executor.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(this.context, null, this.request);
                // A non-OK status ends the load through onFailed, with the status code in the
                // message.
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface typeface = FontsContract.buildTypeface(this.context, null, result.getFonts());
                if (typeface == null) {
                    throw new RuntimeException("Unable to build the typeface of " + this.request);
                }
                callback.onLoaded(typeface);
            } catch (Throwable th) {
                callback.onFailed(th);
            }
        });
    }
}
