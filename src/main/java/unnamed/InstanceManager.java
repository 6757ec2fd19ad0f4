package unnamed;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The native instances known to the other side of the channels, each under a numeric identifier.
 */
public class InstanceManager {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private final Map<Long, Object> instances = new HashMap<>();
    private long nextIdentifier;

    public boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }

    /** Registers the instance if it is new and returns its identifier. */
    public long addInstance(Object instance) {
        Long identifier = identifiers.get(instance);
        if (identifier == null) {
            identifier = nextIdentifier++;
            identifiers.put(instance, identifier);
            instances.put(identifier, instance);
        }
        return identifier;
    }

    public Object getInstance(long identifier) {
        return instances.get(identifier);
    }
}
