package unnamed;

/**
 * The outcome of providing a surface.
 */
public final class SurfaceResult {
}
