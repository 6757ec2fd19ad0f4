/*
 * Keeps per-run state in the target, listener, value and animator collections, which clone copies
 * or empties so that a clone starts with no captured values or animators. The animators list
 * doubles as the set still running: each animator removes itself when it ends, and the one that
 * empties the list ends the transition. The paused and ended flags gate pause and resume, so
 * listeners hear at most one pause before each resume.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A transition over the visibility of its targets in one scene root. captureValues records each
 * target's visibility before (start) and after (end) the change; play then builds one animator
 * per changed target (createAnimator), starts them and tells the listeners, and the transition
 * ends when the last animator ends (at once if none). Each run uses a clone.
 */
public abstract class BaseTransition implements Cloneable {
    /**
     * A negative duration leaves each animator's own duration untouched.
     */
    public long duration = -1;
    public EdgePropagation propagation;

    private ArrayList<View> targets = new ArrayList<>();
    private ArrayList<TransitionCallbacks> listeners = new ArrayList<>();
    private HashMap<View, Integer> startValues = new HashMap<>();
    private HashMap<View, Integer> endValues = new HashMap<>();
    private ArrayList<Animator> animators = new ArrayList<>();
    private boolean paused;
    private boolean ended;

    public void addTarget(View view) {
        targets.add(view);
    }

    public void addListener(TransitionCallbacks listener) {
        listeners.add(listener);
    }

    @Override
    public BaseTransition clone() {
        try {
            // super.clone copies fields shallowly, so the collections are replaced below to stop
            // the copy sharing them; duration, propagation and the flags carry over as they are.
            BaseTransition copy = (BaseTransition) super.clone();
            copy.targets = new ArrayList<>(targets);
            copy.listeners = new ArrayList<>(listeners);
            copy.startValues = new HashMap<>();
            copy.endValues = new HashMap<>();
            copy.animators = new ArrayList<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void captureValues(ViewGroup root, boolean start) {
        // A second capture for the same phase overwrites each target's earlier value.
        HashMap<View, Integer> values = start ? startValues : endValues;
        for (View view : targets) {
            values.put(view, view.getVisibility());
        }
    }

    // The animator that takes view from its start to its end visibility, or null if none is needed.
    abstract Animator createAnimator(ViewGroup root, View view, int startVisibility, int endVisibility);

    void play(ViewGroup root) {
        for (View view : targets) {
            Integer start = startValues.get(view);
            Integer end = endValues.get(view);
            // Targets missing either capture are skipped, so both captureValues calls must come
            // before play.
            if (start == null || end == null) continue;
            Animator animator = createAnimator(root, view, start, end);
            if (animator == null) continue;
            if (duration >= 0) animator.setDuration(duration);
            if (propagation != null) animator.setStartDelay(propagation.getStartDelay(root, view));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing here keeps animators equal to the set still running; the last one
                    // to finish fires end.
                    animators.remove(animation);
                    if (animators.isEmpty()) end();
                }
            });
            animators.add(animator);
        }
        // Iterates a copy, so a listener may add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (TransitionCallbacks listener : new ArrayList<>(listeners)) {
            listener.onTransitionStart(this);
        }
        // With no animators nothing would ever call end, so it is called at once after the start
        // callbacks.
        if (animators.isEmpty()) {
            end();
            return;
        }
        // Started from a copy because an animator that ends during start removes itself from
        // animators, which would otherwise break the loop.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.start();
        }
    }

    private void end() {
        ended = true;
        for (TransitionCallbacks listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    public void pause(ViewGroup root) {
        // Does nothing once ended or already paused, so listeners hear at most one pause per
        // resume.
        if (ended || paused) return;
        paused = true;
        for (Animator animator : animators) {
            animator.pause();
        }
        for (TransitionCallbacks listener : new ArrayList<>(listeners)) {
            listener.onTransitionPause(this);
        }
    }

    void resume(ViewGroup root) {
        if (!paused) return;
        paused = false;
        // paused is cleared even after the transition has ended, but then nothing is resumed or
        // reported.
        if (ended) return;
        for (Animator animator : animators) {
            animator.resume();
        }
        for (TransitionCallbacks listener : new ArrayList<>(listeners)) {
            listener.onTransitionResume(this);
        }
    }
}
