/*
 * Tears down one surface when a result arrives, ignoring the result itself. Under the state's lock
 * it drops the frame callback and executor. It then detaches the frame listener and releases the
 * texture and surface. Finally it lowers the tracker's open-surface count by one and notifies the
 * tracker.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaseConsumer implements ValueConsumer {
    public final SurfaceTracker tracker;
    public final SurfaceRequestState state;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaseConsumer(SurfaceTracker tracker, SurfaceRequestState state, SurfaceTexture surfaceTexture, Surface surface) {
        this.tracker = tracker;
        this.state = state;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object result) {
        synchronized (state.lock) {
            state.frameCallback = null;
            state.frameExecutor = null;
        }
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        tracker.openSurfaceCount--;
        tracker.onSurfaceReleased();
    }
}
