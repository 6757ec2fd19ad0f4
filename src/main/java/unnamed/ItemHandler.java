/*
 * A single-method callback that receives one query and returns nothing.
 */
package unnamed;

public interface ItemHandler {
    void handle(Query query);
}
