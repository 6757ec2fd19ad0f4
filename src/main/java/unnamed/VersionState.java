package unnamed;

/**
 * A value with the version number it was published under.
 */
public final class VersionState {
    public final int version;
    public final Object value;

    public VersionState(int version, Object value) {
        this.version = version;
        this.value = value;
    }
}
