package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Waits for the scene root's next draw, when the change is in place: it then leaves
 * pendingTransitions, captures the end values, resumes the transitions paused for it and plays its
 * transition, which stays in runningTransitions until it ends. If the root is detached first,
 * the transition is dropped.
 */
public class PendingTransitionListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public BaseTransition transition;
    public ViewGroup sceneRoot;

    private void removeListeners() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        removeListeners();
        if (!TransitionScheduler.pendingTransitions.remove(sceneRoot)) return true;
        Map<ViewGroup, ArrayList<BaseTransition>> running = TransitionScheduler.runningTransitions();
        ArrayList<BaseTransition> current = running.get(sceneRoot);
        if (current == null) {
            current = new ArrayList<>();
            running.put(sceneRoot, current);
        }
        ArrayList<BaseTransition> previous = new ArrayList<>(current);
        current.add(transition);
        final ArrayList<BaseTransition> list = current;
        transition.addListener(new TransitionCallbacks() {
            @Override
            public void onTransitionEnd(BaseTransition ended) {
                list.remove(ended);
            }
        });
        transition.captureValues(sceneRoot, false);
        for (BaseTransition other : previous) {
            other.resume(sceneRoot);
        }
        transition.play(sceneRoot);
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {}

    @Override
    public void onViewDetachedFromWindow(View v) {
        removeListeners();
        TransitionScheduler.pendingTransitions.remove(sceneRoot);
        ArrayList<BaseTransition> current = TransitionScheduler.runningTransitions().get(sceneRoot);
        if (current != null) {
            for (BaseTransition other : new ArrayList<>(current)) {
                other.resume(sceneRoot);
            }
        }
        transition = null;
    }
}
