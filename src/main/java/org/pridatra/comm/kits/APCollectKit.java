/*
 * Membership tests on arrays through streams, plus helpers that hand out one shared empty
 * collection.
 */
package org.pridatra.comm.kits;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.IntStream;

// Java兼容裙 - 集合操作
public class APCollectKit {

    /**
     * Raw type shared by all callers; Collections.emptyList is immutable, so adding to it throws
     * UnsupportedOperationException.
     */
    public static final Collection EMPTY_COLLECTION = Collections.emptyList();

    public static <T> boolean arrayContains(T[] a, T row) {
        // Calls row.equals on each element, so a null row throws NullPointerException, while null
        // elements simply do not match.
        return Arrays.stream(a).anyMatch(row::equals);
    }

    public static boolean arrayContainsInt(int[] a, int row) {
        return IntStream.of(a).anyMatch(x -> x == row);
    }

    public static boolean arrayContainsStringCase(String[] a, String row) {
        // Case-insensitive match, e.g. "Abc" matches "aBC".
        return Arrays.stream(a).anyMatch(row::equalsIgnoreCase);
    }

    public static <T> Collection<T> emptyCollection() {
        return EMPTY_COLLECTION;
    }

    public static <T> Collection<T> emptyIfNull(Collection<T> a) {
        return a == null ? emptyCollection() : a;
    }
}
