package unnamed;

import java.util.Set;

/**
 * A component as dependency validation sees it: the types it provides, whether it is their single
 * provider (multiplicity 0) or one of a set, and what it depends on.
 */
public final class ComponentInfo {
    public final Set<Class> providedTypes;
    public final int multiplicity;
    public final Set<Dependency> dependencies;

    public ComponentInfo(Set<Class> providedTypes, int multiplicity, Set<Dependency> dependencies) {
        this.providedTypes = providedTypes;
        this.multiplicity = multiplicity;
        this.dependencies = dependencies;
    }

    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        for (Class type : providedTypes) {
            names.append(names.length() == 0 ? "" : ", ").append(type.getName());
        }
        return "Component<" + names + ">";
    }
}
