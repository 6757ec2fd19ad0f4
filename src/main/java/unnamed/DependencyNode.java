package unnamed;

import java.util.HashSet;

/**
 * A component in the dependency graph: incoming holds its dependents, outgoing its providers.
 */
public final class DependencyNode {
    public final ComponentInfo info;
    public final HashSet<DependencyNode> incoming = new HashSet<>();
    public final HashSet<DependencyNode> outgoing = new HashSet<>();

    public DependencyNode(ComponentInfo info) {
        this.info = info;
    }
}
