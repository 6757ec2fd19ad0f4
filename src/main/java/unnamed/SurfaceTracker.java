package unnamed;

/**
 * Counts the surfaces still open; the owner decides in onSurfaceReleased what follows a release.
 */
public abstract class SurfaceTracker {
    public int openSurfaceCount;

    public abstract void onSurfaceReleased();
}
