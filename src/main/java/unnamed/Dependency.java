package unnamed;

/**
 * One dependency of a component: requirement 0 is required, kind 2 asks for the set of providers.
 */
public final class Dependency {
    public final Class type;
    public final int requirement;
    public final int kind;

    public Dependency(Class type, int requirement, int kind) {
        this.type = type;
        this.requirement = requirement;
        this.kind = kind;
    }
}
