package unnamed;

import android.media.AudioManager;

/**
 * Registers recording callbacks with the platform's AudioManager.
 */
public final class AudioRecordCompat {
    /**
     * A registration the platform refuses (or a missing AudioManager) goes to the error callback.
     */
    public static void registerCallback(AudioManager audioManager, AudioErrorCallback errorCallback, RoutingCallback callback) {
        try {
            audioManager.registerAudioRecordingCallback(callback, null);
        } catch (RuntimeException e) {
            errorCallback.onError(e);
        }
    }

    public static void unregisterCallback(AudioManager audioManager, RoutingCallback callback) {
        audioManager.unregisterAudioRecordingCallback(callback);
    }
}
