package unnamed;

/**
 * Told of the stages of a BaseTransition: start and end, and pause and resume while another
 * transition starts in the same scene root. Cancel is part of the contract; nothing here cancels.
 */
public interface TransitionCallbacks {
    default void onTransitionStart(BaseTransition transition) {}

    default void onTransitionEnd(BaseTransition transition) {}

    default void onTransitionCancel(BaseTransition transition) {}

    default void onTransitionPause(BaseTransition transition) {}

    default void onTransitionResume(BaseTransition transition) {}
}
