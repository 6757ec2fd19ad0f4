package unnamed;

/**
 * Sends messages to the app's UI through the sink its host hands in (DispatchTask kind 18).
 */
public final class Bridge {
    public final BridgeSink sink;

    public Bridge(BridgeSink sink) {
        this.sink = sink;
    }
}
