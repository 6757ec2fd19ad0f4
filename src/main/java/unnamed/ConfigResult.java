package unnamed;

/**
 * The video codec chosen (its MIME type) and the recording profile that fits it, or null.
 */
public final class ConfigResult {
    public final String codecInfo;
    public final EncoderConstraints constraints;

    public ConfigResult(String codecInfo, EncoderConstraints constraints) {
        this.codecInfo = codecInfo;
        this.constraints = constraints;
    }
}
