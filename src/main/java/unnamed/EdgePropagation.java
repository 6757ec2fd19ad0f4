package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Delays each target's start by its distance to one side of the scene root: a target at that
 * side starts at once, one at the far side maxDelay ms later. A maxDelay of 0 adds no delay.
 */
public class EdgePropagation {
    public int side;
    public final int maxDelay;

    public EdgePropagation(int side, int maxDelay) {
        this.side = side;
        this.maxDelay = maxDelay;
    }

    public long getStartDelay(ViewGroup root, View view) {
        int centerX = view.getLeft() + view.getWidth() / 2;
        int centerY = view.getTop() + view.getHeight() / 2;
        int distance;
        int span;
        switch (Gravity.getAbsoluteGravity(side, root.getLayoutDirection())) {
            case Gravity.TOP:
                distance = centerY;
                span = root.getHeight();
                break;
            case Gravity.BOTTOM:
                distance = root.getHeight() - centerY;
                span = root.getHeight();
                break;
            case Gravity.LEFT:
                distance = centerX;
                span = root.getWidth();
                break;
            case Gravity.RIGHT:
                distance = root.getWidth() - centerX;
                span = root.getWidth();
                break;
            default:
                return 0;
        }
        if (span <= 0) return 0;
        return Math.round((double) maxDelay * Math.max(0, Math.min(distance, span)) / span);
    }
}
