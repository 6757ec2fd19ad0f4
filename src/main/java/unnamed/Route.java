/*
 * An empty final class; RouteGroup and RouteSet hold lists of it.
 */
package unnamed;

public final class Route {
}
