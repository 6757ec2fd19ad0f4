/*
 * Checks APAnimation's slide helpers on two 100 by 100 views in a FrameLayout, with the
 * choreographer paused so that frames come in 10 ms steps. The slide helper checks the state
 * halfway and at the end. Each animated call is expected to move the view off its place toward the
 * given side, set its final visibility and fire the end callback once. When there is no parent,
 * when the parent is detached, or when a second call comes before any frame, the change is
 * expected to happen at once instead.
 */
package org.pridatra.comm.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gala.speedgoup.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class APAnimationTest {
    View a, b;
    /**
     * Counts end callbacks; tests reset it to 0 between animations so that slide can expect
     * exactly 1.
     */
    int ends;
    APAnimation.EndCallback cb = () -> ends++;

    @Before
    public void setUp() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(act);
        a = new View(act);
        b = new View(act);
        root.addView(a, 100, 100);
        root.addView(b, 100, 100);
        act.setContentView(root);
        // Lets the layout and attach work finish before the choreographer is paused.
        shadowOf(getMainLooper()).idle();
        // Frames come only as idleFor advances the clock.
        ShadowChoreographer.setPaused(true);
    }

    // One frame per step: a single idleFor would jump the clock past all frames at once.
    void idle(int ms) {
        for (int t = 0; t < ms; t += 10) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    // Halfway the view is off its place by the sign given; after 200 ms it is back in place.
    void slide(View v, int signX, int signY, int visibility) {
        idle(100);
        // The end callback must not fire before the animation is over.
        assertEquals(0, ends);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(signX, (int) Math.signum(v.getTranslationX()));
        assertEquals(signY, (int) Math.signum(v.getTranslationY()));
        idle(300);
        assertEquals(visibility, v.getVisibility());
        assertEquals(0f, v.getTranslationX() + v.getTranslationY(), 0f);
        assertEquals(1, ends);
    }

    @Test
    public void eachCallSlidesAndCallsBackOnce() {
        APAnimation.visibilityTop(a, false, cb);
        // Hiding toward the top is expected to move the view up, with a negative translation Y.
        slide(a, 0, -1, View.GONE);
        ends = 0;
        APAnimation.visibilityBottom(b, false, cb);
        // Hiding toward the bottom moves the view down, with a positive translation Y.
        slide(b, 0, 1, View.GONE);
        ends = 0;
        APAnimation.visibilityRight(a, true, cb);
        // Showing from the right starts with a positive translation X and ends visible.
        slide(a, 1, 0, View.VISIBLE);
    }

    @Test
    public void showsFromGravitySide() {
        a.setVisibility(View.GONE);
        // Runs a few frames so that the GONE state is settled before the show starts.
        idle(50);
        APAnimation.show(a, Gravity.LEFT, cb);
        // Gravity.LEFT is expected to slide the view in from the left, with a negative translation
        // X.
        slide(a, -1, 0, View.VISIBLE);
    }

    @Test
    public void swaps() {
        b.setVisibility(View.GONE);
        idle(50);
        APAnimation.visibilitySwapRight(a, b, cb);
        // After this wait the hidden view is GONE; the incoming view's callback has not fired yet,
        // since slide expects ends to still be 0.
        idle(300);
        assertEquals(View.GONE, a.getVisibility());
        slide(b, 1, 0, View.VISIBLE);
        // This swap passes no callback, so ends stays at 1 after both views trade places.
        APAnimation.visibilitySwapTop(b, a);
        idle(600);
        assertEquals(View.GONE, b.getVisibility());
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(1, ends);
    }

    @Test
    public void secondCallWhileRunningBothEnd() {
        APAnimation.visibilityTop(a, false, cb);
        idle(100);
        APAnimation.visibilityTop(b, false, cb);
        // A second call 100 ms into a running animation is expected to let both finish and call
        // back twice.
        idle(600);
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.GONE, b.getVisibility());
        assertEquals(2, ends);
    }

    @Test
    public void currentSceneIsLeftAndSlides() {
        ViewGroup root = (ViewGroup) a.getParent();
        root.setTag(R.id.transition_current_scene, "scene");
        APAnimation.visibilityTop(a, false, cb);
        slide(a, 0, -1, View.GONE);
        // The tag holding the current scene on the parent is expected to be cleared by the
        // animation.
        assertNull(root.getTag(R.id.transition_current_scene));
    }

    @Test
    public void unscheduledChangeCallsBackAtOnce() {
        APAnimation.visibilityTop(a, false, cb);
        APAnimation.visibilityTop(b, false, cb);
        // The second call comes before any frame has run, so b is expected to change at once with
        // an immediate callback, while a still animates.
        assertEquals(View.GONE, b.getVisibility());
        assertEquals(1, ends);
        ends = 0;
        slide(a, 0, -1, View.GONE);
        ends = 0;
        FrameLayout detached = new FrameLayout(a.getContext());
        View c = new View(a.getContext());
        detached.addView(c);
        // A parent that is not attached to a window is expected to give the same immediate change
        // and callback.
        APAnimation.visibilityBottom(c, false, cb);
        assertEquals(View.GONE, c.getVisibility());
        assertEquals(1, ends);
    }

    @Test
    public void withoutParentAtOnce() {
        View v = new View(a.getContext());
        APAnimation.visibilityBottom(v, false, cb);
        assertEquals(View.GONE, v.getVisibility());
        assertEquals(1, ends);
    }

    @Test
    public void unsupportedGravityDoesNothing() {
        a.setVisibility(View.GONE);
        // CENTER is not a side, so the view is expected to stay GONE and no callback to fire.
        APAnimation.show(a, Gravity.CENTER, cb);
        idle(600);
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(0, ends);
    }
}
