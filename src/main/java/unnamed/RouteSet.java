package unnamed;

import java.util.List;

/**
 * Routes in their reference order.
 */
public final class RouteSet {
    public final List<Route> routes;

    public RouteSet(List<Route> routes) {
        this.routes = routes;
    }
}
