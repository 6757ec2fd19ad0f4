/*
 * Tests ComponentDependencies.validateDependencies on small graphs. Acyclic graphs are expected to
 * pass, even when two components share a provided type as set providers. Two single providers of
 * one type are expected to fail with IllegalArgumentException, and a cycle with a
 * DependencyCycleException that names only the components in the cycle.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class ComponentDependenciesTest {
    /**
     * Builds a component that provides one type and depends on each needed class; multiplicity 1
     * marks a set provider in these tests.
     */
    static ComponentInfo c(Class type, int multiplicity, Class... needs) {
        Set deps = new HashSet();
        for (Class need : needs) deps.add(new Dependency(need, 0, 0));
        return new ComponentInfo(Set.of(type), multiplicity, deps);
    }

    static void validate(ComponentInfo... cs) {
        ComponentDependencies.validateDependencies(new ArrayList(List.of(cs)));
    }

    @Test
    public void acyclicGraphWithSetProvidersPasses() {
        // Long has two providers, which is accepted because both have multiplicity 1.
        validate(c(String.class, 0, Integer.class), c(Integer.class, 0), c(Long.class, 1, String.class), c(Long.class, 1));
    }

    @Test
    public void twoSingleProvidersFail() {
        Exception e = assertThrows(IllegalArgumentException.class, () -> validate(c(String.class, 0), c(String.class, 0)));
        assertEquals("Multiple components provide class java.lang.String.", e.getMessage());
    }

    @Test
    public void cycleNamesItsMembers() {
        String m = assertThrows(DependencyCycleException.class,
                () -> validate(c(String.class, 0, Integer.class), c(Integer.class, 0, String.class), c(Long.class, 0))).getMessage();
        // Long is outside the String and Integer cycle, so it must not appear in the message.
        assertTrue(m, m.contains("Component<java.lang.String>") && m.contains("Component<java.lang.Integer>") && !m.contains("Long"));
    }
}
