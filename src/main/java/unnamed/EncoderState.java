package unnamed;

/**
 * The states an Encoder moves through. The PENDING_ states remember what was asked while the
 * codec was stopping.
 */
public enum EncoderState {
    CONFIGURED,
    STARTED,
    PAUSED,
    STOPPING,
    PENDING_START,
    PENDING_START_PAUSED,
    PENDING_RELEASE,
    ERROR,
    RELEASED
}
