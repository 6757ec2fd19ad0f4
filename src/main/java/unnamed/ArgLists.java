package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the argument list a channel message carries.
 */
public final class ArgLists {
    public static List of(Object... items) {
        return Arrays.asList(items);
    }
}
