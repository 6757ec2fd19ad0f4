package unnamed;

/**
 * Configures the recording session's video encoder for each surface request.
 */
public final class ConfigureTask {
    public final RecordingSession session;

    public ConfigureTask(RecordingSession session) {
        this.session = session;
    }
}
