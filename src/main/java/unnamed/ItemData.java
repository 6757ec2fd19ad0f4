/*
 * An empty marker type; it declares no members of its own.
 */
package unnamed;

public interface ItemData {
}
