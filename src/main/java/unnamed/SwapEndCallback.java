package unnamed;

import android.view.View;

import org.pridatra.comm.view.APAnimation;

/**
 * Ends the first half of a swap: once the old view is hidden, the new view is shown from the
 * same side, and the caller's listener (may be null) hears when that ends.
 */
public final class SwapEndCallback implements APAnimation.EndCallback {
    public final View newView;
    public final int gravity;
    public final APAnimation.EndCallback listener;

    public SwapEndCallback(View newView, int gravity, APAnimation.EndCallback listener) {
        this.newView = newView;
        this.gravity = gravity;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd() {
        APAnimation.show(newView, gravity, listener);
    }
}
