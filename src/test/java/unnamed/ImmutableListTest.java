/*
 * Checks element access and sub-list index arithmetic of the array-backed immutable list and its
 * sub-list view.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class ImmutableListTest {
    @Test
    public void arrayListGetFailsOutOfRangeAndOnNullSlot() {
        // Only the first two slots count, so index 2 is out of range even though the array has
        // three. The null in slot 1 fails when read.
        ImmutableList list = ImmutableList.asImmutableList(new Object[] {"a", null, "z"}, 2);
        assertTrue(list instanceof ArrayImmutableList);
        assertEquals("a", list.get(0));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1));
        assertThrows(NullPointerException.class, () -> list.get(1));
    }

    @Test
    public void subListOffsetsAndBounds() {
        ImmutableList list = ImmutableList.asImmutableList(new Object[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, 10);
        // sub covers source indices 2 to 7, so sub.get(1) is 3. nested starts one further in, at
        // array index 3, and holds 3, 4, 5.
        ImmutableList sub = list.subList(2, 8);
        assertEquals(3, sub.get(1));
        ImmutableList nested = sub.subList(1, 4);
        assertTrue(nested instanceof ImmutableSubList);
        assertEquals(Arrays.asList(3, 4, 5), nested);
        assertEquals(3, nested.internalArrayStart());
        assertEquals(5, nested.get(2));
        // sub has six elements, so index 6 fails and so does an end of 7, as does a start after
        // the end.
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(6));
        assertThrows(IndexOutOfBoundsException.class, () -> nested.get(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.subList(2, 7));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.subList(3, 2));
    }
}
