package unnamed;

/**
 * Told each tunnel state: "connecting", "connected" or "stopped".
 */
public interface TunnelStateNotifier {
    void notifyState(String state);
}
