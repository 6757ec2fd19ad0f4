/*
 * Holds a video encoder's settings, copied once from a VideoEncoderConfigBuilder, and turns them
 * into a MediaFormat. Size, color format, bit rate, frame rate and key frame interval are always
 * written; capture rate, profile and each color aspect are written only when they carry a value.
 */
package unnamed;

import android.media.MediaFormat;
import android.util.Size;

/**
 * What a video encoder is configured with. Built by VideoEncoderConfigBuilder.
 */
public final class VideoEncoderConfig {
    /** No codec profile is set in the format. */
    public static final int CODEC_PROFILE_NONE = -1;

    public final String mimeType;
    public final int profile;
    public final TimeSource inputTimebase;
    public final Size resolution;
    public final int colorFormat;
    public final DataSpace dataSpace;
    public final int captureFrameRate;
    public final int encodeFrameRate;
    public final int iFrameInterval;
    public final int bitrate;

    /**
     * Fields are copied, so later assignments to the builder's fields do not reach this config.
     */
    public VideoEncoderConfig(VideoEncoderConfigBuilder builder) {
        this.mimeType = builder.mimeType;
        this.profile = builder.profile;
        this.inputTimebase = builder.inputTimebase;
        this.resolution = builder.resolution;
        this.colorFormat = builder.colorFormat;
        this.dataSpace = builder.dataSpace;
        this.captureFrameRate = builder.captureFrameRate;
        this.encodeFrameRate = builder.encodeFrameRate;
        this.iFrameInterval = builder.iFrameInterval;
        this.bitrate = builder.bitrate;
    }

    public MediaFormat toMediaFormat() {
        // resolution must be set; a null one throws NullPointerException here, as a null dataSpace
        // does below.
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, resolution.getWidth(), resolution.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, encodeFrameRate);
        // Example: capture 120 and encode 30 write both keys; 30 and 30 write only the frame rate.
        if (captureFrameRate != encodeFrameRate) {
            format.setInteger(MediaFormat.KEY_CAPTURE_RATE, captureFrameRate);
        }
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        // With the default CODEC_PROFILE_NONE (-1) the format gets no profile key.
        if (profile != CODEC_PROFILE_NONE) {
            format.setInteger(MediaFormat.KEY_PROFILE, profile);
        }
        // A zero standard, transfer or range leaves that key out of the format.
        if (dataSpace.standard != 0) {
            format.setInteger(MediaFormat.KEY_COLOR_STANDARD, dataSpace.standard);
        }
        if (dataSpace.transfer != 0) {
            format.setInteger(MediaFormat.KEY_COLOR_TRANSFER, dataSpace.transfer);
        }
        if (dataSpace.range != 0) {
            format.setInteger(MediaFormat.KEY_COLOR_RANGE, dataSpace.range);
        }
        return format;
    }

    @Override
    public String toString() {
        // Leaves out the timebase, color format, capture rate and key frame interval.
        return "VideoEncoderConfig{mimeType=" + mimeType + ", profile=" + profile + ", resolution=" + resolution
                + ", dataSpace=" + dataSpace + ", frameRate=" + encodeFrameRate + ", bitrate=" + bitrate + "}";
    }
}
