/*
 * Checks how construct builds an immutable set from a prefix of an array. Duplicates are dropped
 * in first-seen order and the array is compacted in place. One unique value yields a singleton,
 * and a null fails with a message naming its index. Also checks equality and hashing against
 * HashSet, and the table sizes chooseTableSize returns at its bounds.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

public class ImmutableSetTest {
    @Test
    public void constructDedupsInFirstSeenOrder() {
        Object[] in = {"b", "a", "b", "a", "b", "a", "b", "a", "c", "a"};
        // The ten inputs collapse to b, a, c at the front of the same array, and every slot after
        // them is nulled.
        ImmutableSet set = ImmutableSet.construct(in, in.length);
        assertArrayEquals(new Object[] {"b", "a", "c", null, null, null, null, null, null, null}, in);
        assertEquals(Arrays.asList("b", "a", "c"), set.asList());
        // asList is built once; later calls return the same list object.
        assertSame(set.asList(), set.asList());
        HashSet<Object> same = new HashSet<>(Arrays.asList("a", "b", "c"));
        // Equality holds in both directions with a HashSet, regardless of order, and the hash
        // codes match.
        assertTrue(set.equals(same) && same.equals(set));
        assertEquals(same.hashCode(), set.hashCode());
        assertEquals(set, ImmutableSet.construct(new Object[] {"c", "a", "b"}, 3));
        assertNotEquals(set, ImmutableSet.construct(new Object[] {"c", "a", "d"}, 3));
        assertTrue(set.contains("c"));
        assertFalse(set.contains("d"));
        // Heavy duplication rebuilds the table for the two uniques.
        Object[] two = {"x", "y", "x", "y", "x", "y", "x", "y", "x", "y"};
        assertEquals(Arrays.asList("x", "y"), ImmutableSet.construct(two, 10).asList());
    }

    @Test
    public void oneElementOrAllDuplicatesGiveSingleton() {
        // A single input and three copies of one value both yield SingletonImmutableSet.
        assertTrue(ImmutableSet.construct(new Object[] {"x"}, 1) instanceof SingletonImmutableSet);
        ImmutableSet set = ImmutableSet.construct(new Object[] {"x", "x", "x"}, 3);
        assertTrue(set instanceof SingletonImmutableSet);
        assertEquals(new HashSet<>(Arrays.asList("x")), set);
    }

    @Test
    public void nullElementFailsNamingIndex() {
        try {
            ImmutableSet.construct(new Object[] {"a", null, "b"}, 3);
            fail();
        } catch (NullPointerException e) {
            assertEquals("at index 1", e.getMessage());
        }
    }

    @Test
    public void chooseTableSizeBounds() {
        // 1 gives 4 and 5 gives 8. Large sizes up to one below 1 << 30 are capped at 1 << 30, and
        // 1 << 30 itself is rejected.
        assertEquals(4, ImmutableSet.chooseTableSize(1));
        assertEquals(8, ImmutableSet.chooseTableSize(5));
        assertEquals(1 << 30, ImmutableSet.chooseTableSize(751619275));
        assertEquals(1 << 30, ImmutableSet.chooseTableSize((1 << 30) - 1));
        assertThrows(IllegalArgumentException.class, () -> ImmutableSet.chooseTableSize(1 << 30));
    }
}
