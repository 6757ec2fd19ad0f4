package unnamed;

/**
 * Base of the immutable lists that hold their own array (ArrayImmutableList), as against views of
 * another list (ImmutableSubList).
 */
public abstract class ImmutableCollection extends ImmutableList {
}
