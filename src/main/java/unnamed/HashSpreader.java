package unnamed;

/**
 * Spreads the bits of a hash code so that hash tables masked to their low bits see all of them.
 */
public final class HashSpreader {
    public static int spread(int hashCode) {
        // The mixing step of MurmurHash3.
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
