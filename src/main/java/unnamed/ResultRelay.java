package unnamed;

/**
 * Hands results or an error to its listener (DispatchTask kind 1).
 */
public final class ResultRelay {
    public final RelayListener listener;

    public ResultRelay(RelayListener listener) {
        this.listener = listener;
    }
}
