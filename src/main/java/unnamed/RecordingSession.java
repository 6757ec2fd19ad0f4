package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A recorder's video side: the current VideoEncoderSession, the output configuration and the
 * encoder configured for the latest surface request.
 */
public final class RecordingSession {
    public final Context context;
    /** Runs the recorder's steps one at a time. */
    public final Executor executor;
    public final Executor ioExecutor;
    /** The current output configuration. */
    public final AtomicReference<SurfaceOutputConfig> surfaceConfig;
    /** The camera's recording profile, or null when it has none. */
    public final EncoderConstraints profile;
    /** Whether device workarounds such as a default data space apply. */
    public final boolean useWorkaround;
    public VideoEncoderSession encoderSession;
    public VideoEncoderConfig encoderConfig;
    public Encoder videoEncoder;
    public Throwable setupError;
    /** A persistent recording is in progress. */
    public boolean active;

    public RecordingSession(Context context, Executor executor, Executor ioExecutor,
            AtomicReference<SurfaceOutputConfig> surfaceConfig, EncoderConstraints profile, boolean useWorkaround) {
        this.context = context;
        this.executor = executor;
        this.ioExecutor = ioExecutor;
        this.surfaceConfig = surfaceConfig;
        this.profile = profile;
        this.useWorkaround = useWorkaround;
        this.encoderSession = new VideoEncoderSession(context, executor, ioExecutor);
    }

    public boolean isActive() {
        return active;
    }

    /** The output configuration in force now. */
    public static SurfaceOutputConfig createOutput(AtomicReference<SurfaceOutputConfig> surfaceConfig) {
        return surfaceConfig.get();
    }
}
