package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The surface updates waiting to be applied: their listeners in the holder and the entries still
 * pending. Only the main thread touches them.
 */
public abstract class BaseSurfaceRegistry {
    /** The listeners of the pending updates. */
    public static final class Holder {
        public final ArrayList<SurfaceEntry> listeners = new ArrayList<>();
    }

    public final Holder holder = new Holder();
    public final Set<SurfaceEntry> pending = new LinkedHashSet<>();
}
