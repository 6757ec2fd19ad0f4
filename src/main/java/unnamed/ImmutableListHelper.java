package unnamed;

/**
 * The helper ImmutableList holds in its static field; callers only read the field.
 */
public final class ImmutableListHelper {
}
