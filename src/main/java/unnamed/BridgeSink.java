package unnamed;

/**
 * Carries one message to the app's UI.
 */
public interface BridgeSink {
    void send(String message);
}
