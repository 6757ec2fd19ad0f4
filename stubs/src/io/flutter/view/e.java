// Stand-in for the Flutter engine's view class io.flutter.view.e (the Flutter engine is not served
// by any registry): k() re-reads the platform's contrast, as the engine does on a contrast change.
package io.flutter.view;

import android.app.UiModeManager;
import android.content.Context;

public class e {
    public final Context context;
    public float contrast;

    public e(Context context) {
        this.context = context;
    }

    public void k() {
        contrast = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getContrast();
    }
}
