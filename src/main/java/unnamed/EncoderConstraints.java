package unnamed;

/**
 * A camera's recording profile for video: the codec, profile, bitrate, frame rate and size it
 * was tuned for.
 */
public final class EncoderConstraints {
    public final String mimeType;
    public final int profile;
    public final int bitrate;
    public final int frameRate;
    public final int width;
    public final int height;

    public EncoderConstraints(String mimeType, int profile, int bitrate, int frameRate, int width, int height) {
        this.mimeType = mimeType;
        this.profile = profile;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
    }
}
