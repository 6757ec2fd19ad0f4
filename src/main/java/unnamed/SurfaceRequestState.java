package unnamed;

import android.graphics.SurfaceTexture;

import java.util.concurrent.Executor;

/**
 * The frame callback of a surface request and the executor it runs on, both guarded by lock.
 */
public final class SurfaceRequestState {
    public final Object lock = new Object();
    public SurfaceTexture.OnFrameAvailableListener frameCallback;
    public Executor frameExecutor;
}
