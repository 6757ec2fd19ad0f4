package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ComponentDependencies {
    /**
     * Checks that no two components provide the same single-value type and that required
     * dependencies form no cycle. A cycle throws DependencyCycleException.
     */
    public static void validateDependencies(ArrayList list) {
        HashMap hashMap = new HashMap<>(list.size());
        int size = list.size();
        int visited = 0;
        int index = 0;
        while (index < size) {
            Object item = list.get(index);
            index++;
            ComponentInfo componentInfo = (ComponentInfo) item;
            DependencyNode dependencyNode = new DependencyNode(componentInfo);
            for (Class cls : (Set<Class>) componentInfo.providedTypes) {
                boolean single;
                // Multiplicity 0 means a single provider. The key's second field keeps single and
                // set providers of one type apart.
                DependencyKey dependencyKey = new DependencyKey(cls, !(single = componentInfo.multiplicity == 0));
                if (!hashMap.containsKey(dependencyKey)) {
                    hashMap.put(dependencyKey, new HashSet<>());
                }
                Set set = (Set) hashMap.get(dependencyKey);
                // A second provider under a single-value key goes to checkNoDuplicate, and
                // validation stops there.
                if (!set.isEmpty() && single) {
                    Assertions.checkNoDuplicate(cls, ".", "Multiple components provide ");
                    return;
                }
                set.add(dependencyNode);
            }
        }
        Iterator iterator = hashMap.values().iterator();
        while (iterator.hasNext()) {
            for (DependencyNode dependencyNode : (Set<DependencyNode>) iterator.next()) {
                for (Dependency dependency : (Set<Dependency>) dependencyNode.info.dependencies) {
                    // Only requirement 0 adds an edge. A dependency with no provider is skipped,
                    // not reported.
                    if (dependency.requirement == 0) {
                        Set set = (Set) hashMap.get(new DependencyKey(dependency.type, dependency.kind == 2));
                        if (set == null) {
                            continue;
                        }
                        for (DependencyNode next : (Set<DependencyNode>) set) {
                            // Edges point from a dependent to its provider, so incoming holds a
                            // node's dependents.
                            dependencyNode.outgoing.add(next);
                            next.incoming.add(dependencyNode);
                        }
                    }
                }
            }
        }
        // A component providing several types shares one node, so the set removes repeats.
        HashSet hashSet = new HashSet<>();
        for (Set set : (Collection<Set>) hashMap.values()) {
            hashSet.addAll(set);
        }
        HashSet hashSet2 = new HashSet<>();
        for (DependencyNode dependencyNode : (HashSet<DependencyNode>) hashSet) {
            if (dependencyNode.incoming.isEmpty()) {
                hashSet2.add(dependencyNode);
            }
        }
        // Repeatedly remove nodes without incoming edges; leftovers belong to a cycle.
        while (!hashSet2.isEmpty()) {
            DependencyNode dependencyNode = (DependencyNode) hashSet2.iterator().next();
            hashSet2.remove(dependencyNode);
            visited++;
            for (DependencyNode next : (HashSet<DependencyNode>) dependencyNode.outgoing) {
                next.incoming.remove(dependencyNode);
                if (next.incoming.isEmpty()) {
                    hashSet2.add(next);
                }
            }
        }
        // Every node removed means no cycle. For example, if A needs B and B needs A, neither ever
        // loses its last incoming edge, so visited stays 0 of 2.
        if (visited == list.size()) {
            return;
        }
        ArrayList arrayList = new ArrayList<>();
        for (DependencyNode dependencyNode : (HashSet<DependencyNode>) hashSet) {
            // Leftover nodes with both dependents and dependencies are listed. Besides cycle
            // members, this can include providers reached from a cycle.
            if (!dependencyNode.incoming.isEmpty() && !dependencyNode.outgoing.isEmpty()) {
                arrayList.add(dependencyNode.info);
            }
        }
        throw new DependencyCycleException("Dependency cycle detected: " + Arrays.toString(arrayList.toArray()));
    }
}
