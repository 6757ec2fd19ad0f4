package unnamed;

/**
 * The context a task runs in: elements looked up by key, null when absent.
 */
public interface ExecutionContext {
    Object get(Object key);
}
