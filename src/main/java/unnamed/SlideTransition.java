package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slides targets across one edge of the scene root (slideCalculator): a target that appears comes
 * in from beyond that edge to its place; one that disappears stays shown while it slides out past
 * that edge and gets its end visibility (GONE) after. START and END follow the root's layout
 * direction.
 */
public class SlideTransition extends BaseTransition {
    public static final int CALCULATE_LEFT = 0;
    public static final int CALCULATE_TOP = 1;
    public static final int CALCULATE_RIGHT = 2;
    public static final int CALCULATE_BOTTOM = 3;
    public static final int CALCULATE_START = 4;
    public static final int CALCULATE_END = 5;

    public int slideCalculator = CALCULATE_BOTTOM;

    @Override
    Animator createAnimator(ViewGroup root, final View view, int startVisibility, final int endVisibility) {
        final boolean appears = endVisibility == View.VISIBLE;
        if ((startVisibility == View.VISIBLE) == appears) return null;
        final float x = view.getTranslationX();
        final float y = view.getTranslationY();
        boolean rtl = root.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float dx = 0;
        float dy = 0;
        switch (slideCalculator) {
            case CALCULATE_LEFT:
                dx = -root.getWidth();
                break;
            case CALCULATE_TOP:
                dy = -root.getHeight();
                break;
            case CALCULATE_RIGHT:
                dx = root.getWidth();
                break;
            case CALCULATE_BOTTOM:
                dy = root.getHeight();
                break;
            case CALCULATE_START:
                dx = rtl ? root.getWidth() : -root.getWidth();
                break;
            case CALCULATE_END:
                dx = rtl ? -root.getWidth() : root.getWidth();
                break;
        }
        float fromX = appears ? x + dx : x;
        float fromY = appears ? y + dy : y;
        float toX = appears ? x : x + dx;
        float toY = appears ? y : y + dy;
        // The view sits at its start place until the animator starts (start delay).
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        if (!appears) view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!appears) view.setVisibility(endVisibility);
                view.setTranslationX(x);
                view.setTranslationY(y);
            }
        });
        return animator;
    }
}
