package unnamed;

/**
 * A future's callback on a VideoEncoderSession; {@code kind} selects what the outcome does.
 * Kind 4 watches the configuration: a failure terminates the session.
 */
public final class SessionCallback implements FutureUtils.Callback {
    public final VideoEncoderSession session;
    public final int kind;

    public SessionCallback(VideoEncoderSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            case 4:
                Logs.warn("VideoEncoderSession", "VideoEncoder configuration failed.", error);
                session.terminateNow();
                return;
            default:
                return;
        }
    }
}
