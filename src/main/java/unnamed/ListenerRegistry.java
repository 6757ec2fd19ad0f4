package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Observers, each with the executor it hears on, and the current version they are told.
 */
public final class ListenerRegistry {
    public final Map<StateObserver, Executor> executors = new ConcurrentHashMap<>();
    public volatile VersionState version;

    public ListenerRegistry(VersionState version) {
        this.version = version;
    }
}
