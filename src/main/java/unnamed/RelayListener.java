package unnamed;

import java.util.List;

/**
 * Receives what a ResultRelay hands over: the results, or the error that replaced them.
 */
public interface RelayListener {
    void onResult(List results);

    void onError(Throwable error);
}
