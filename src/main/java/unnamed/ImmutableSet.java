/*
 * Builds sets from an array by hashing each element into an open-addressed table whose size is a
 * power of two, dropping duplicates and compacting the survivors to the front of the caller's
 * array. construct returns the shared empty set, a singleton, or a table-backed set, and calls
 * itself again with the unique count when duplicates leave the table over twice as large as
 * needed. equals and hashCode follow the Set contract, with the hash being the sum of element
 * hashes, and asList builds a list from toArray once and caches it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Base of the immutable sets; elements are placed in a power-of-two hash table with linear probing.
 */
public abstract class ImmutableSet
        extends AbstractImmutableCollection implements Set {

    public static final int NO_FLAGS = 0;

    /**
     * Filled on the first asList call and reused afterwards; it stays null until then.
     */
    public transient ImmutableList asList;

    public static int chooseTableSize(int size)
    {
        // Power-of-two table size that keeps the load factor no greater than 0.7.
        size = Math.max(size, 2);
        int tableSize;
        // The do-while always doubles at least once, so the result is above size. For size 10,
        // highestOneBit(9) is 8, doubled to 16, and 16 * 0.7 = 11.2 is not below 10, so 16. For
        // size 2, 1 doubles to 2 (1.4 < 2) and then to 4.
        if(size<751619276) {
            tableSize=Integer.highestOneBit(size - 1);
            do {
                tableSize=tableSize+tableSize;
            } while (tableSize * 0.7 < size);
            return tableSize;
        }
        // Sizes from the previous bound up to 2^30 all share the largest power-of-two table, 2^30.
        if(size<1073741824){
            return 1073741824;
        }
        Assertions.fail("collection too large");
        return 0;
    }

    /**
     * The caller's array is rewritten: unique elements are moved to its front in first-seen order
     * and slots n and beyond the uniques are nulled, and it may become the returned set's backing
     * array.
     */
    public static ImmutableSet construct(Object[] elements, int n) {
        switch (n) {
            case 0:
                return RegularImmutableSet.EMPTY;
            case 1:
                Object obj = elements[0];
                Objects.requireNonNull(obj);
                return new SingletonImmutableSet(obj);
            default:
                int tableSize = chooseTableSize(n);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int hashCode = 0;
                int uniques = 0;
                for (int i = 0; i < n; i++) {
                    Object element = elements[i];
                    // A null element aborts the build through failNull with the index in the
                    // message; the array may already be partly compacted.
                    if (null == element) {
                        Preconditions.failNull(MessageFormats.concat(i, "at index "));
                        return null;
                    } else {
                        int hash = element.hashCode();
                        // The spread hash is masked to a slot, and probing walks forward one slot
                        // at a time, wrapping through the mask.
                        int j = HashSpreader.spread(hash);
                        while (true)
                        {
                            int index = j & mask;
                            if (table[index] == null) {
                                // Success! Found an empty slot. Fill it and continue the outer loop.
                                elements[uniques] = element;
                                table[index] = element;
                                hashCode += hash;
                                // uniques is both the count and the next write slot in elements;
                                // it never exceeds i, so the write never overwrites an element not
                                // yet read.
                                uniques++;
                                break;
                            } else {
                                // An equal element already in the table is skipped, so its hash is
                                // not added and uniques does not grow.
                                if (table[index].equals(element)) {
                                    break; // Skip duplicate element
                                }
                            }
                            j++; // Keep probing for an empty slot
                        }
                    }
                }

                // Clears the leftover slots so no duplicate stays referenced past the compacted
                // prefix.
                Arrays.fill(elements, uniques, n, null);

                if (uniques == 1)
                {
                    // There is only one element or elements are all duplicates
                    Object single = elements[0];
                    Objects.requireNonNull(single);
                    return new SingletonImmutableSet(single);
                }
                else
                {
                    // Rebuild with a smaller table if the current one is more than twice the needed size.
                    int halfSize = tableSize / 2;
                    int newTableSize = chooseTableSize(uniques);
                    // With 10 inputs the table is 16 and halfSize 8. Three uniques need
                    // chooseTableSize(3) = 8, not below 8, so the table is kept; two uniques need
                    // 4, so the set is rebuilt from the compacted prefix.
                    if (newTableSize < halfSize)
                    {
                        // Recalculate hash code and insert elements to table of new size
                        return construct(elements, uniques);
                    }
                    else
                    {
                        // Construct with hashtable and elements
                        int length = elements.length;
                        Object[] uniqueElements;
                        // The array is trimmed only when uniques fill under three quarters of it:
                        // for length 10 the bound is 5 + 2 = 7, so 3 uniques are copied and 8 keep
                        // the array, trailing nulls included.
                        if (uniques < (length >> 1) + (length >> 2))
                        {
                            uniqueElements = Arrays.copyOf(elements, uniques);
                        }
                        else
                        {
                            uniqueElements = elements;
                        }

                        // mask is tableSize - 1, letting lookups use the same hash spread and
                        // masking as the build loop.
                        return new RegularImmutableSet(hashCode, mask, uniques, uniqueElements, table);
                    }
                }
        }
    }

    @Override
    public ImmutableList asList() {
        ImmutableList result = asList;
        // Not synchronized; concurrent first calls can each build a list, and the last assignment
        // wins.
        return (result == null) ? (asList = createAsList()) : result;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ImmutableSet) {
            ImmutableSet set = (ImmutableSet) o;
            // When both sides are table-backed sets, differing stored hashes prove inequality
            // without scanning elements.
            if ((this instanceof RegularImmutableSet) && (set instanceof RegularImmutableSet))
            {
                if (((RegularImmutableSet)this).hash != o.hashCode()) {return false;}
            }
        }
        if (o instanceof Set) {
            Set set = (Set) o;
            // Equal size plus containsAll shows the same members; a set that throws on null or on
            // a foreign type is treated as unequal.
            try {
                return size() == set.size() && containsAll(set);
            }
            catch (NullPointerException ignored)
            {
                return false;
            }
            catch (ClassCastException ignored)
            {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums element hashes as Set requires, counting null as 0, so it matches the hash that
        // construct stores.
        Iterator<Object> iterator = iterator();
        int hashCode = 0;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            hashCode += (obj != null ? obj.hashCode() : 0);
        }
        return hashCode;
    }

    /** Creates an {@code ImmutableList} view of the set's elements. */
    public ImmutableList createAsList() {
        // Passing an empty array lets toArray allocate one sized to the set, so array.length is
        // the element count.
        Object[] array = toArray(AbstractImmutableCollection.EMPTY_ARRAY);
        return ImmutableList.asImmutableList(array, array.length);
    }
}
