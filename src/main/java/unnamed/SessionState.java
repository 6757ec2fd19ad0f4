package unnamed;

/**
 * The states of a VideoEncoderSession, in the order whose ordinals DispatchTask switches on.
 */
public enum SessionState {
    NOT_INITIALIZED,
    INITIALIZING,
    PENDING_RELEASE,
    READY,
    RELEASED
}
