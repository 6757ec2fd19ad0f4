/*
 * Declares a final SurfaceRegistry that adds no members to BaseSurfaceRegistry.
 */
package unnamed;

public final class SurfaceRegistry extends BaseSurfaceRegistry {
}
