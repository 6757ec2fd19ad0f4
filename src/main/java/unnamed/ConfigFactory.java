package unnamed;

/**
 * Chooses the video codec of a recording.
 */
public final class ConfigFactory {
    public static final String DEFAULT_MIME_TYPE = "video/avc";

    /**
     * The output's codec when it names one, else the profile's, else H.264. The profile is kept
     * only when its codec is the one chosen.
     */
    public static ConfigResult create(EncoderConstraints profile, Request request, SurfaceOutputConfig config) {
        String mimeType = config.mimeType;
        if (mimeType == null) {
            mimeType = profile != null ? profile.mimeType : DEFAULT_MIME_TYPE;
        }
        EncoderConstraints constraints = profile != null && profile.mimeType.equals(mimeType) ? profile : null;
        return new ConfigResult(mimeType, constraints);
    }
}
