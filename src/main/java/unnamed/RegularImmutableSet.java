package unnamed;

import java.util.Iterator;

/**
 * An immutable set of two or more elements (or none, EMPTY). elements holds them in first-seen
 * order in its first size slots; table holds them at the slots ImmutableSet.construct probed to.
 */
public final class RegularImmutableSet extends ImmutableSet {

    public static final RegularImmutableSet EMPTY
            = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);

    public final transient int hash;

    public final transient int mask;

    public final transient int size;

    public final transient Object[] elements;

    public final transient Object[] table;

    public RegularImmutableSet(int hash, int mask, int size, Object[] elements, Object[] table) {
        this.hash = hash;
        this.mask = mask;
        this.size = size;
        this.elements = elements;
        this.table = table;
    }

    @Override
    public boolean contains(Object target) {
        if (target == null || table.length == 0) {
            return false;
        }
        // Linear probing from the spread hash, as construct placed the elements.
        for (int j = HashSpreader.spread(target.hashCode()); ; j++) {
            Object candidate = table[j & mask];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(target)) {
                return true;
            }
        }
    }

    @Override
    public Iterator iterator() {
        return asList().iterator();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public int copyInto(Object[] dst) {
        System.arraycopy(elements, 0, dst, 0, size);
        return size;
    }
}
