package unnamed;

import java.util.concurrent.Executor;

/**
 * An audio source: its state and the callback (with the executor it runs on) it reports to.
 */
public final class AudioRecorder {
    public RecorderState state = RecorderState.CONFIGURED;
    public Executor callbackExecutor;
    public CallbackAdapter callback;
}
