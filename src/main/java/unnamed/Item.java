package unnamed;

/**
 * A keyed entry; its handler, when it has one, handles the queries sent to its key.
 */
public interface Item {
    String getKey();

    ItemHandler getHandler();
}
