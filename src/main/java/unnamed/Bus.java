package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Delivers events to the backend registered for their transport, on its executor.
 */
public final class Bus {
    public static final Logger log = Logger.getLogger(Bus.class.getName());
    /** Transport name to backend. */
    public final Map<String, Backend> registry;
    public final Executor executor;

    public Bus(Map<String, Backend> registry, Executor executor) {
        this.registry = registry;
        this.executor = executor;
    }
}
