/*
 * A source that hands back an object whenever obtain is called.
 */
package unnamed;

public interface InstanceSource {
    Object obtain();
}
