package unnamed;

import android.graphics.Typeface;

/**
 * Hears the end of an emoji font load: the loaded typeface, or the error.
 */
public interface FontCallback {
    void onLoaded(Typeface typeface);

    void onError(Throwable error);
}
