/*
 * Shows, hides or swaps a view with a slide transition whose direction comes from a gravity
 * constant. Every public method passes a gravity to visibilityAnimate, and a swap first hides the
 * old view and hands the new view, gravity and listener to a SwapEndCallback. visibilityAnimate
 * schedules a slide only when the parent container is laid out and not already in
 * TransitionScheduler's static pending list. In that case it pauses the container's running
 * transitions and captures state before the visibility changes, so that order must be kept.
 * Otherwise the change is immediate and the listener runs synchronously.
 */
package org.pridatra.comm.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.gala.speedgoup.R;

import java.util.ArrayList;

import unnamed.Assertions;
import unnamed.BaseTransition;
import unnamed.EdgePropagation;
import unnamed.PendingTransitionListener;
import unnamed.SceneHandler;
import unnamed.SlideTransition;
import unnamed.SwapEndCallback;
import unnamed.TransitionCallbacks;
import unnamed.TransitionScheduler;

public class APAnimation {
	/**
	 * Called once a visibility change has finished; callers may pass null when they need no
	 * notice.
	 */
	public interface EndCallback {
		void onAnimationEnd();
	}

	/**
	 * Always makes target visible, using the slide chosen for gravity.
	 */
	public static void show(View target, int gravity, EndCallback listener) {
		showAnimated(target, gravity, listener);
	}
	
	private static void showAnimated(View target, int gravity, EndCallback listener) {
		visibilityAnimate(target, true, gravity, listener);
	}

	/**
	 * The old view is hidden first; what then happens with targetNew is up to SwapEndCallback,
	 * which also receives the caller's listener.
	 */
	private static void visibilitySwap(View targetOld, View targetNew, int gravity, EndCallback listener) {
		visibilityAnimate(targetOld, false, gravity, new SwapEndCallback(targetNew, gravity, listener));
	}

    /**
     * Passes no listener, so the caller gets no end notice.
     */
    public static void visibilitySwapTop(View targetOld, View targetNew) {
        APAnimation.visibilitySwap(targetOld, targetNew, Gravity.TOP, null);
    }

    public static void visibilitySwapRight(View self, View target, EndCallback listener) {
        APAnimation.visibilitySwap(self, target, Gravity.END, listener);
    }

    public static void visibilityTop(View target, boolean visible, EndCallback listener) {
        APAnimation.visibilityAnimate(target, visible, Gravity.TOP, listener);
    }
	
	public static void visibilityBottom(View self, boolean visible, EndCallback listener) {
		APAnimation.visibilityAnimate(self, visible, Gravity.BOTTOM, listener);
	}

    public static void visibilityRight(View self, boolean visible, EndCallback listener) {
        APAnimation.visibilityAnimate(self, visible, Gravity.END, listener);
    }
	
	/**
	 * Changes the visibility with a slide transition toward the given gravity.
	 * Without a ViewGroup parent the change is immediate.
	 */
	private static void visibilityAnimate(final View target, final boolean visible, int gravity, final EndCallback listener) {
		if (target.getParent() == null || !(target.getParent() instanceof ViewGroup)) {
			target.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (listener != null) listener.onAnimationEnd();
			return;
		}
		
		SlideTransition transition =  new SlideTransition();
		transition.slideCalculator = SlideTransition.CALCULATE_BOTTOM;
		switch (gravity) {
			case Gravity.TOP:
				transition.slideCalculator = SlideTransition.CALCULATE_TOP;
				break;
			case Gravity.BOTTOM:
				transition.slideCalculator = SlideTransition.CALCULATE_BOTTOM;
				break;
			case Gravity.LEFT:
				transition.slideCalculator = SlideTransition.CALCULATE_LEFT;
				break;
			case Gravity.RIGHT:
				transition.slideCalculator = SlideTransition.CALCULATE_RIGHT;
				break;
			// visibilitySwapRight and visibilityRight land here.
			case Gravity.START:
				transition.slideCalculator = SlideTransition.CALCULATE_START;
				break;
			case Gravity.END:
				transition.slideCalculator = SlideTransition.CALCULATE_END;
				break;
			// Any other gravity, such as Gravity.CENTER, is reported and the method returns
			// without changing visibility or calling the listener.
			default:
				Assertions.report("Invalid slide direction");
				return;
		}
		// The propagation side is the raw gravity passed in, for example Gravity.END from the
		// right-hand helpers, not the chosen calculator.
		EdgePropagation propagation = new EdgePropagation(0, 0);
		propagation.side = gravity;
		transition.propagation = propagation;
		// The same duration of 200 is used for every direction.
		transition.duration = 200;
		
		transition.addTarget(target);
        // Only the end event is forwarded to the caller; cancel, pause, resume and start are
        // ignored.
        transition.addListener(new TransitionCallbacks() {
			@Override
			public void onTransitionCancel(BaseTransition transition) {}
			@Override
			public void onTransitionEnd(BaseTransition transition) {
				if (listener != null) listener.onAnimationEnd();
			}
			@Override
			public void onTransitionPause(BaseTransition transition) {}
			@Override
			public void onTransitionResume(BaseTransition transition) {}
			@Override
			public void onTransitionStart(BaseTransition transition) {}
			
		});

		// The parent is the scene root. Each container is only scheduled while it is not already
		// pending and has been laid out. Otherwise the visibility changes below with no transition
		// started here, and the listener is called at once.
		ViewGroup transitionsContainer = (ViewGroup) target.getParent();
        // A static list shared by every call, so while a container is pending, later calls on the
        // same parent skip scheduling.
        ArrayList<ViewGroup> pendingTransitions = TransitionScheduler.pendingTransitions;
        if (!pendingTransitions.contains(transitionsContainer) && transitionsContainer.isLaidOut()) {
            pendingTransitions.add(transitionsContainer);

            BaseTransition transitionClone = transition.clone();
            // Transitions already running in this container are paused before the new start state
            // is captured.
            ArrayList<BaseTransition> transitions = TransitionScheduler.runningTransitions().get(transitionsContainer);
            if (transitions != null && transitions.size() > 0) {
                for (BaseTransition trans : transitions) {
                    trans.pause(transitionsContainer);
                }
            }
            // Capturing must happen before the visibility change at the end of the method, so the
            // captured state is the one before it.
            if (transitionClone != null) {
                transitionClone.captureValues(transitionsContainer, true);
            }

            if (transitionsContainer.getTag(R.id.transition_current_scene) != null) {
                // A scene is already current; it is left before the transition is scheduled.
                SceneHandler.handleCurrentScene();
            }
            transitionsContainer.setTag(R.id.transition_current_scene, null);
            if (transitionClone != null) {
                // One listener object serves both attach-state and pre-draw events and carries the
                // clone and its scene root.
                PendingTransitionListener pendingListener = new PendingTransitionListener();
                pendingListener.transition = transitionClone;
                pendingListener.sceneRoot = transitionsContainer;
                transitionsContainer.addOnAttachStateChangeListener(pendingListener);
                transitionsContainer.getViewTreeObserver().addOnPreDrawListener(pendingListener);
            }
        } else {
            target.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (listener != null) listener.onAnimationEnd();
            return;
        }
		
		// Unlike the two early paths, the listener is not called here; the only other call to it
		// is in onTransitionEnd above.
		target.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
