/*
 * Checks a list of component descriptions for duplicate sole providers and for dependency cycles.
 * Each component becomes one graph node, filed under one key per provided type, and each hard
 * dependency (requirement 0) then links the dependent node to every provider of the needed type.
 * Nodes with no remaining incoming edges are then removed one at a time, in the manner of Kahn's
 * algorithm. If fewer nodes are removed than the list holds, the nodes still holding edges are
 * reported in a DependencyCycleException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ComponentDependencies {
    /**
     * Every list element is cast to ComponentInfo without a check.
     */
    public static void validateDependencies(ArrayList list) {
        HashMap<DependencyKey, Set<DependencyNode>> providers = new HashMap<>(list.size());
        int size = list.size();
        int visited = 0;
        int index = 0;
        while (index < size) {
            ComponentInfo componentInfo = (ComponentInfo) list.get(index);
            index++;
            DependencyNode dependencyNode = new DependencyNode(componentInfo);
            for (Class cls : componentInfo.providedTypes) {
                // Multiplicity 0 marks a sole provider, filed under a key flagged false. A second
                // sole provider of the same type hits the duplicate check and validation stops.
                // Other multiplicities share the true-flagged key and may accumulate there.
                boolean single = componentInfo.multiplicity == 0;
                DependencyKey dependencyKey = new DependencyKey(cls, !single);
                if (!providers.containsKey(dependencyKey)) {
                    providers.put(dependencyKey, new HashSet<>());
                }
                Set<DependencyNode> set = providers.get(dependencyKey);
                if (!set.isEmpty() && single) {
                    Assertions.checkNoDuplicate(cls, ".", "Multiple components provide ");
                    return;
                }
                set.add(dependencyNode);
            }
        }
        Iterator<Set<DependencyNode>> iterator = providers.values().iterator();
        while (iterator.hasNext()) {
            for (DependencyNode dependencyNode : iterator.next()) {
                for (Dependency dependency : dependencyNode.info.dependencies) {
                    if (dependency.requirement == 0) {
                        // The lookup flag is true only for dependency kind 2, so other kinds
                        // resolve against sole providers. A type that nobody provides adds no
                        // edge.
                        Set<DependencyNode> set = providers.get(new DependencyKey(dependency.type, dependency.kind == 2));
                        if (set == null) {
                            continue;
                        }
                        for (DependencyNode next : set) {
                            dependencyNode.outgoing.add(next);
                            next.incoming.add(dependencyNode);
                        }
                    }
                }
            }
        }
        HashSet<DependencyNode> nodes = new HashSet<>();
        for (Set<DependencyNode> set : providers.values()) {
            nodes.addAll(set);
        }
        HashSet<DependencyNode> roots = new HashSet<>();
        // Edges point from a dependent to its providers, so a root is a node that no other node
        // depends on.
        for (DependencyNode dependencyNode : nodes) {
            if (dependencyNode.incoming.isEmpty()) {
                roots.add(dependencyNode);
            }
        }
        // Repeatedly remove nodes without incoming edges; leftovers belong to a cycle.
        while (!roots.isEmpty()) {
            DependencyNode dependencyNode = roots.iterator().next();
            roots.remove(dependencyNode);
            visited++;
            for (DependencyNode next : dependencyNode.outgoing) {
                next.incoming.remove(dependencyNode);
                if (next.incoming.isEmpty()) {
                    roots.add(next);
                }
            }
        }
        // Example: A needs B and B needs A. Neither starts as a root, visited stays 0, and both
        // land in the reported cycle.
        if (visited == list.size()) {
            return;
        }
        ArrayList<ComponentInfo> cycle = new ArrayList<>();
        for (DependencyNode dependencyNode : nodes) {
            // Leftover nodes that have incoming edges but no outgoing ones are left out of the
            // report, such as a provider used by the cycle that needs nothing itself.
            if (!dependencyNode.incoming.isEmpty() && !dependencyNode.outgoing.isEmpty()) {
                cycle.add(dependencyNode.info);
            }
        }
        throw new DependencyCycleException("Dependency cycle detected: " + Arrays.toString(cycle.toArray()));
    }
}
