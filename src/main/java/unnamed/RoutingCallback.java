package unnamed;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

/**
 * Hears the platform's recording changes and tells the engine's callback whether a recording
 * client is silenced (API 29 and up).
 */
public final class RoutingCallback extends AudioManager.AudioRecordingCallback {
    public final AudioEngine engine;

    public RoutingCallback(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        AudioCallbackHolder callback = this.engine.callback;
        if (callback == null) {
            return;
        }
        boolean silenced = false;
        for (AudioRecordingConfiguration config : configs) {
            silenced |= config.isClientSilenced();
        }
        callback.onSilenceStateChanged(silenced);
    }
}
