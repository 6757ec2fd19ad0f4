/*
 * Acts as a future callback whose kind picks the action, with arg1 and arg2 cast to match that
 * kind; every kind except 3 ignores both outcomes. For kind 3, arg1 is the ConfigureTask and arg2
 * is the VideoEncoderSession that made the encoder. Success stores the encoder on the task's
 * RecordingSession, and failure records the error as that session's setupError.
 */
package unnamed;

/**
 * A future's callback; {@code kind} selects what the outcome does. Kind 3 takes the video encoder
 * a configured VideoEncoderSession produced into its recording session.
 */
public final class CallbackAdapter implements FutureUtils.Callback {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public CallbackAdapter(Object arg1, Object arg2, int kind) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 3:
                {
                    ConfigureTask configureTask = (ConfigureTask) this.arg1;
                    VideoEncoderSession session = (VideoEncoderSession) this.arg2;
                    Encoder encoder = (Encoder) result;
                    Logs.debug("Recorder", "VideoEncoder is created. " + encoder);
                    // A null encoder means the request was serviced elsewhere; nothing to take.
                    if (encoder == null) {
                        return;
                    }
                    RecordingSession owner = configureTask.session;
                    // Rejects an encoder from a session that has since been replaced, and a second
                    // encoder for the same recording session; either case throws
                    // IllegalStateException.
                    Checks.checkState("The encoder belongs to a replaced VideoEncoderSession.", owner.encoderSession == session);
                    Checks.checkState("The video encoder is already set.", owner.videoEncoder == null);
                    owner.videoEncoder = encoder;
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            case 3:
                {
                    ConfigureTask configureTask = (ConfigureTask) this.arg1;
                    Logs.debug("Recorder", "VideoEncoder Setup error: " + error);
                    // Stored rather than rethrown, replacing any earlier setup error.
                    configureTask.session.setupError = error;
                    return;
                }
            default:
                return;
        }
    }
}
