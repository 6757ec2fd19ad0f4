package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

/**
 * Base of the immutable collections: every mutator throws UnsupportedOperationException.
 * Subclasses that keep their elements in a shared array range say so through internalArray,
 * internalArrayStart and internalArrayEnd.
 */
public abstract class AbstractImmutableCollection extends AbstractCollection {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /** An immutable list of the elements in iteration order. */
    public abstract ImmutableList asList();

    /** Copies the elements to the start of dst, which holds at least size() slots; returns the count. */
    public int copyInto(Object[] dst) {
        int i = 0;
        for (Object element : this) {
            dst[i++] = element;
        }
        return i;
    }

    /** The array the elements are kept in, or null when there is none to share. */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** True when this is a view of part of a larger collection. */
    public boolean isPartialView() {
        return false;
    }

    @Override
    public Object[] toArray(Object[] other) {
        int size = size();
        if (other.length < size) {
            other = Arrays.copyOf(other, size);
        } else if (other.length > size) {
            other[size] = null;
        }
        copyInto(other);
        return other;
    }

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
