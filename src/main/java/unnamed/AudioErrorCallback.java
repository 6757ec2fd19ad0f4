package unnamed;

/**
 * Hears the errors of an AudioEngine's callback registration.
 */
public interface AudioErrorCallback {
    void onError(Throwable error);
}
