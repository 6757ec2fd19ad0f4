package unnamed;

import java.util.List;

public final class RouteGroup {
    public final List routes;

    public RouteGroup(List routes) {
        this.routes = routes;
    }
}
