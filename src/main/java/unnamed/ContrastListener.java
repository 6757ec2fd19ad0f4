package unnamed;

import android.app.UiModeManager;

// Listens for platform contrast changes and notifies the view.
public final class ContrastListener implements UiModeManager.ContrastChangeListener {
    public final io.flutter.view.e flutterView;

    public ContrastListener(io.flutter.view.e flutterView) {
        this.flutterView = flutterView;
    }

    @Override
    public final void onContrastChanged(float f) {
        // The new contrast value is ignored. Every change just triggers k().
        flutterView.k();
    }
}
