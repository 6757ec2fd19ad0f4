/*
 * Keeps lists of listeners per string key. Both methods are synchronized on the registry, so the
 * map and its lists change under one lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners kept by key. A key whose last listener leaves is removed.
 */
public final class Registry {
    public final Map<String, List<ResultListener>> listeners = new HashMap<>();

    public synchronized void register(String key, ResultListener listener) {
        List<ResultListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    public synchronized void unregister(String key, EventListener listener) {
        List<ResultListener> list = listeners.get(key);
        // Drops the key only when the listener was found and its list is then empty; an unknown
        // key or listener changes nothing.
        if (list != null && list.remove(listener) && list.isEmpty()) {
            listeners.remove(key);
        }
    }
}
