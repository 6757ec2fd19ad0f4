package unnamed;

/**
 * A request handed to a session's or connection's delegate, and carried by a SurfaceRequest.
 */
public class Request {
}
