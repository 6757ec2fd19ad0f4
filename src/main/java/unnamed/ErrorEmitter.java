package unnamed;

/**
 * Where error events are emitted to.
 */
public interface ErrorEmitter {
    void emit(ErrorEvent event);
}
