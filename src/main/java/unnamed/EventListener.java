package unnamed;

/**
 * A listener a Registry can remove again: the ResultListener that was registered.
 */
public interface EventListener extends ResultListener {
}
