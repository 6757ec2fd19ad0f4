package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class for emoji consistency stuff.
 */
public abstract class EmojiConsistencyHelper {

    /**
     * Loads system available emoji consistency set.
     *
     * @return a system available emoji consistency set or empty set if loading failed.
     */
    @SuppressWarnings("unchecked")
    public static Set loadEmojiConsistencySet() {
        // Catching Throwable also covers a missing class or method, an exception thrown by the
        // method and a failed cast below. All of them yield an empty set.
        try {
            Method getEmojiConsistencySet =
                    Class.forName("android.text.EmojiConsistency").getMethod(
                            "getEmojiConsistencySet");

            // The method is static, so it is invoked with no receiver.
            Object whitelist = getEmojiConsistencySet.invoke(null);
            if (whitelist == null) {
                // No whitelist found, fail silently.
                return Collections.EMPTY_SET;
            }

            final Set set = (Set) whitelist; // Cast check
            Iterator iterator = set.iterator();
            // A single element that is not an int[] rejects the whole set; elements are not
            // filtered out. An empty system set passes and is returned.
            while (iterator.hasNext()) {
                if (!(iterator.next() instanceof int[])) {  // Type check
                    // Skip. Type confusion.
                    return Collections.EMPTY_SET;
                }
            }
            // The set object obtained from the system is returned, not a copy.
            return set;
        } catch (Throwable t) {
            // Fail silently.
        }
        return Collections.EMPTY_SET;
    }
}
