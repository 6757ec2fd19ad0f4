package unnamed;

/**
 * A provided type together with whether it is provided as part of a set.
 */
public final class DependencyKey {
    public final Class type;
    public final boolean set;

    public DependencyKey(Class type, boolean set) {
        this.type = type;
        this.set = set;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DependencyKey)) {
            return false;
        }
        DependencyKey other = (DependencyKey) obj;
        return other.type.equals(type) && other.set == set;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + (set ? 1 : 0);
    }
}
