package unnamed;

/**
 * The clock the encoder input timestamps come from.
 */
public enum TimeSource {
    UPTIME,
    REALTIME
}
