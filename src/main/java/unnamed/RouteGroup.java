/*
 * Stores the list of routes it is given in one public field.
 */
package unnamed;

import java.util.List;

public final class RouteGroup {
    public final List<Route> routes;

    public RouteGroup(List<Route> routes) {
        this.routes = routes;
    }
}
