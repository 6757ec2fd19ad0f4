package unnamed;

import java.util.List;

/**
 * Routes in their reference order.
 */
public final class RouteSet {
    public final List routes;

    public RouteSet(List routes) {
        this.routes = routes;
    }
}
