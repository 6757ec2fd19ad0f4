/*
 * Unchecked exception that carries only a message and adds no state.
 */
package unnamed;

public final class DependencyCycleException extends RuntimeException {
    public DependencyCycleException(String message) {
        super(message);
    }
}
