package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

import java.io.IOException;

/**
 * Runs one of several small deferred actions; {@code kind} selects which one.
 */
public final class Dispatch implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int kind;

    public Dispatch(Object arg1, Object arg2, Object arg3, int kind) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                {
                    // Delivers the event to the backend the envelope's transport names.
                    Bus bus = (Bus) this.arg1;
                    Envelope envelope = (Envelope) this.arg2;
                    Event event = (Event) this.arg3;
                    bus.registry.get(envelope.transport).send(event);
                    return;
                }
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }

    /**
     * Takes the completer of the future CallbackFutures builds around this resolver and returns
     * the future's tag. Kind 6 creates the session's video encoder for the configuration and
     * gives its input surface to the surface request.
     */
    public Object attachCompleter(Completer completer) {
        switch (this.kind) {
            case 6:
                {
                    VideoEncoderSession session = (VideoEncoderSession) this.arg1;
                    SurfaceRequest surfaceRequest = (SurfaceRequest) this.arg2;
                    VideoEncoderConfig config = (VideoEncoderConfig) this.arg3;
                    String tag = "ConfigureVideoEncoderFuture " + session;
                    try {
                        session.encoder = new Encoder("VideoEncoder", MediaCodec.createEncoderByType(config.mimeType),
                                config.toMediaFormat());
                    } catch (IOException | RuntimeException e) {
                        Logs.warn("VideoEncoderSession", "Unable to initialize video encoder.", e);
                        completer.setException(e);
                        return tag;
                    }
                    if (surfaceRequest.stateHolder.future.isDone()) {
                        // Another session serviced the request: no encoder for this one.
                        Logs.debug("VideoEncoderSession", "Not provide surface, " + surfaceRequest + " is already serviced.");
                        completer.set(null);
                        session.terminateNow();
                        return tag;
                    }
                    Surface surface = ((SurfaceSource) session.encoder.source).surface;
                    session.surface = surface;
                    Logs.debug("VideoEncoderSession", "provide surface: " + surface);
                    surfaceRequest.provideSurface(surface);
                    session.state = SessionState.READY;
                    completer.set(session.encoder);
                    return tag;
                }
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
