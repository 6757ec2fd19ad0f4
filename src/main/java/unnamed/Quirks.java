package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device quirks that apply on this device. None apply unless loaded into the list.
 */
public final class Quirks {
    public static final Quirks INSTANCE = new Quirks();

    public final List<Object> loaded = new CopyOnWriteArrayList<>();

    /** The loaded quirk of the given class, or null. */
    public Object get(Class quirkClass) {
        for (Object quirk : loaded) {
            if (quirkClass.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
