package unnamed;

/**
 * The callback an AudioEngine tells whether the platform has silenced its recording.
 */
public interface AudioCallbackHolder {
    void onSilenceStateChanged(boolean silenced);
}
