package unnamed;

/**
 * Index checks of the immutable lists; each failure is an IndexOutOfBoundsException.
 */
public final class IndexChecks {
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of size " + size);
        }
    }

    /** [start, end) must lie within [0, size]. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") out of size " + size);
        }
    }
}
