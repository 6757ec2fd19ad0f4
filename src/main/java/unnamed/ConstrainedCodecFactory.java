/*
 * Takes its values from constraints, the profile chosen for the codec, along with the size and
 * frame range fixed at construction. It delegates the frame-rate and bitrate arithmetic to
 * DefaultCodecFactory's helpers, and each get builds a new config.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

import java.util.function.Supplier;

/**
 * Builds the VideoEncoderConfig from a recording profile: its codec profile, its frame rate
 * (clamped to the request's range) and its bitrate scaled to the surface size and frame rate.
 */
public final class ConstrainedCodecFactory implements Supplier<VideoEncoderConfig> {
    public final String mimeType;
    public final TimeSource timeSource;
    public final ProviderProfile videoSpec;
    public final Size size;
    public final EncoderConstraints constraints;
    public final Request request;
    public final Range<Integer> frameRange;

    public ConstrainedCodecFactory(String mimeType, TimeSource timeSource, ProviderProfile videoSpec, Size size,
            EncoderConstraints constraints, Request request, Range<Integer> frameRange) {
        this.mimeType = mimeType;
        this.timeSource = timeSource;
        this.videoSpec = videoSpec;
        this.size = size;
        this.constraints = constraints;
        this.request = request;
        this.frameRange = frameRange;
    }

    @Override
    public VideoEncoderConfig get() {
        // A frame range of 0 to 0 keeps the profile's own rate; otherwise the rate is clamped, so
        // a 60 fps profile with range 24 to 30 gives 30.
        int frameRate = DefaultCodecFactory.resolveFrameRate(frameRange, constraints.frameRate);
        VideoEncoderConfigBuilder builder = new VideoEncoderConfigBuilder();
        builder.mimeType = mimeType;
        builder.profile = constraints.profile;
        builder.inputTimebase = timeSource;
        builder.resolution = size;
        builder.captureFrameRate = frameRate;
        builder.encodeFrameRate = frameRate;
        // Scaled from the profile's own rate and dimensions: a 10 Mbps profile at 1920x1080 and 30
        // fps, encoded at 1920x1080 and 15 fps, gives 5 Mbps before clamping to videoSpec.bitrate.
        builder.bitrate = DefaultCodecFactory.scaleBitrate(constraints.bitrate, frameRate, constraints.frameRate, size,
                constraints.width, constraints.height, videoSpec.bitrate);
        return builder.build();
    }
}
