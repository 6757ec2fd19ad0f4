package unnamed;

/**
 * The states of an AudioRecorder, in this order: callbacks may be set only while CONFIGURED.
 */
public enum RecorderState {
    CONFIGURED,
    STARTED,
    RELEASED
}
