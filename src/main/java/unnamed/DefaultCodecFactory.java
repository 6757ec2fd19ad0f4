package unnamed;

import android.util.Range;
import android.util.Size;

import java.util.function.Supplier;

/**
 * Builds the VideoEncoderConfig when no recording profile fits: 30 fps unless the request asks
 * otherwise, and a bitrate scaled from 14 Mbps at 1280x720 and 30 fps.
 */
public final class DefaultCodecFactory implements Supplier<VideoEncoderConfig> {
    static final int BASE_BITRATE = 14000000;
    static final int BASE_FRAME_RATE = 30;
    static final int BASE_WIDTH = 1280;
    static final int BASE_HEIGHT = 720;

    public final String mimeType;
    public final TimeSource timeSource;
    public final ProviderProfile videoSpec;
    public final Size size;
    public final Request request;
    public final Range<Integer> frameRange;

    public DefaultCodecFactory(String mimeType, TimeSource timeSource, ProviderProfile videoSpec, Size size,
            Request request, Range<Integer> frameRange) {
        this.mimeType = mimeType;
        this.timeSource = timeSource;
        this.videoSpec = videoSpec;
        this.size = size;
        this.request = request;
        this.frameRange = frameRange;
    }

    @Override
    public VideoEncoderConfig get() {
        int frameRate = resolveFrameRate(frameRange, BASE_FRAME_RATE);
        VideoEncoderConfigBuilder builder = new VideoEncoderConfigBuilder();
        builder.mimeType = mimeType;
        builder.inputTimebase = timeSource;
        builder.resolution = size;
        builder.captureFrameRate = frameRate;
        builder.encodeFrameRate = frameRate;
        builder.bitrate = scaleBitrate(BASE_BITRATE, frameRate, BASE_FRAME_RATE, size, BASE_WIDTH, BASE_HEIGHT, videoSpec.bitrate);
        return builder.build();
    }

    /** The wanted rate, clamped to the requested range; a range of 0 to 0 asks for nothing. */
    static int resolveFrameRate(Range<Integer> frameRange, int wanted) {
        if (frameRange.getLower() == 0 && frameRange.getUpper() == 0) {
            return wanted;
        }
        return frameRange.clamp(wanted);
    }

    /** Scales the base bitrate by frame rate, width and height, then clamps it to the range. */
    static int scaleBitrate(int baseBitrate, int frameRate, int baseFrameRate, Size size, int baseWidth, int baseHeight,
            Range<Integer> range) {
        int bitrate = (int) (baseBitrate * ((double) frameRate / baseFrameRate) * ((double) size.getWidth() / baseWidth)
                * ((double) size.getHeight() / baseHeight));
        return range != null ? range.clamp(bitrate) : bitrate;
    }
}
