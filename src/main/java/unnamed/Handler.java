/*
 * An abstract class declaring no members, so it cannot be instantiated directly.
 */
package unnamed;

public abstract class Handler {
}
