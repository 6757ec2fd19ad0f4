package unnamed;

/**
 * One pending surface update in a SurfaceRegistry.
 */
public final class SurfaceEntry {
}
