/*
 * An immutable set holding one element; its methods answer from that element alone.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * An immutable set of one non-null element.
 */
public final class SingletonImmutableSet extends ImmutableSet {

    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        this.element = element;
    }

    @Override
    public boolean contains(Object target) {
        // Uses the element's equals, so the element must not be null.
        return element.equals(target);
    }

    @Override
    public Iterator iterator() {
        return Collections.singleton(element).iterator();
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int copyInto(Object[] dst) {
        // Writes only slot 0 of dst, which needs at least one slot, and returns the count 1.
        dst[0] = element;
        return 1;
    }
}
