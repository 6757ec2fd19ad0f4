package unnamed;

/**
 * The recording output configuration: the video codec asked for (null lets the recording
 * profile decide) and the video settings.
 */
public final class SurfaceOutputConfig {
    public final String mimeType;
    public final ProviderProfile surfaceProvider;

    public SurfaceOutputConfig(String mimeType, ProviderProfile surfaceProvider) {
        this.mimeType = mimeType;
        this.surfaceProvider = surfaceProvider;
    }
}
