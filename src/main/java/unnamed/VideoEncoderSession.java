/*
 * Tracks one video encoder through a session state, holding its surface request, its input surface
 * and two futures that report when the session is ready to release and when it is released.
 * terminateNow takes any started session straight to RELEASED.
 */
package unnamed;

import android.content.Context;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * One video encoder configured for one surface request, from INITIALIZING to RELEASED.
 */
public final class VideoEncoderSession {
    private static final String TAG = "VideoEncoderSession";

    public final Context context;
    public final Executor executor;
    public final Executor ioExecutor;
    public SessionState state = SessionState.NOT_INITIALIZED;
    public SurfaceRequest request;
    public Encoder encoder;
    /** The encoder's input surface handed to the request. */
    public Surface surface;
    public Completer releasedCompleter;
    public ResolvableFuture releasedFuture;
    public Completer readyToReleaseCompleter;
    public ResolvableFuture readyToReleaseFuture;

    public VideoEncoderSession(Context context, Executor executor, Executor ioExecutor) {
        this.context = context;
        this.executor = executor;
        this.ioExecutor = ioExecutor;
    }

    /** Releases the encoder at once and completes both futures. */
    public void terminateNow() {
        switch (state) {
            // Before initialization or after release nothing is freed and neither future is
            // touched, so a second call does nothing.
            case NOT_INITIALIZED:
            case RELEASED:
                Logs.debug(TAG, "terminateNow in " + state + ", No-op");
                return;
            default:
                // The state changes first, so a later terminateNow takes the no-op branch.
                state = SessionState.RELEASED;
                // Gets the encoder before it is released and cleared; this completer must exist by
                // now, or a NullPointerException is thrown.
                readyToReleaseCompleter.set(encoder);
                surface = null;
                if (encoder != null) {
                    Logs.debug(TAG, "VideoEncoder is releasing: " + encoder);
                    encoder.release();
                    encoder = null;
                }
                // Completes with null only after the encoder has been freed.
                releasedCompleter.set(null);
                return;
        }
    }
}
