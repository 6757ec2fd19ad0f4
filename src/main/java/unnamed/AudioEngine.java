package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The audio engine behind an AudioStream: its callbacks and the AudioManager it registers them with.
 */
public final class AudioEngine {
    public final Context context;
    public final AtomicBoolean isStarted = new AtomicBoolean(false);
    public AudioManager audioManager;
    public AudioCallbackHolder callback;
    public AudioErrorCallback errorCallback;
    public RoutingCallback routingCallback;

    public AudioEngine(Context context) {
        this.context = context;
    }

    /**
     * Gets the platform's AudioManager on first use.
     */
    public void prepare() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
