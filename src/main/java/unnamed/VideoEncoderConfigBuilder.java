/*
 * Collects encoder settings in public fields with defaults (no profile, surface input color
 * format, unspecified data space, key frame interval 1); build copies them into a
 * VideoEncoderConfig with final fields.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.util.Size;

public final class VideoEncoderConfigBuilder {
    public String mimeType;
    public int profile = VideoEncoderConfig.CODEC_PROFILE_NONE;
    public TimeSource inputTimebase;
    public Size resolution;
    public int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    public DataSpace dataSpace = DataSpace.UNSPECIFIED;
    public int captureFrameRate;
    public int encodeFrameRate;
    public int iFrameInterval = 1;
    public int bitrate;

    public VideoEncoderConfig build() {
        return new VideoEncoderConfig(this);
    }
}
