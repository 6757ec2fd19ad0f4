package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * A platform MediaCodec encoder and the state it is in. A format with the surface color format
 * gets a SurfaceSource as its input.
 */
public final class Encoder {
    public final String tag;
    public final MediaCodec mediaCodec;
    public final MediaFormat format;
    public final Object source;
    public EncoderState state = EncoderState.CONFIGURED;
    /** Set once release() was asked for. */
    public boolean releasing;
    /** Stop the codec rather than flush it when a surface input stops. */
    public boolean stopOnRelease;
    /** The codec was stopped or flushed and must be reset before it starts again. */
    public boolean flushed;

    public Encoder(String tag, MediaCodec mediaCodec, MediaFormat format) {
        this.tag = tag;
        this.mediaCodec = mediaCodec;
        this.format = format;
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                && format.getInteger(MediaFormat.KEY_COLOR_FORMAT) == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
            source = new SurfaceSource(mediaCodec.createInputSurface());
        } else {
            source = null;
        }
    }

    public void setState(EncoderState state) {
        if (this.state == state) {
            return;
        }
        Logs.debug(tag, "Transitioning encoder internal state: " + this.state + " --> " + state);
        this.state = state;
    }

    public void start() {
        switch (state) {
            case CONFIGURED:
                if (flushed) {
                    releaseResources();
                }
                mediaCodec.start();
                setState(EncoderState.STARTED);
                return;
            case PAUSED:
                setState(EncoderState.STARTED);
                return;
            case STOPPING:
            case PENDING_START_PAUSED:
                setState(EncoderState.PENDING_START);
                return;
            case PENDING_RELEASE:
            case RELEASED:
                throw new IllegalStateException("Encoder is released");
            default:
                return;
        }
    }

    public void pause() {
        switch (state) {
            case STARTED:
                setState(EncoderState.PAUSED);
                return;
            case PENDING_START:
                setState(EncoderState.PENDING_START_PAUSED);
                return;
            case PENDING_RELEASE:
            case RELEASED:
                throw new IllegalStateException("Encoder is released");
            default:
                return;
        }
    }

    /**
     * Releases at once, except while the codec is stopping: then the release waits in
     * PENDING_RELEASE until the stop has finished and calls this again.
     */
    public void release() {
        releasing = true;
        switch (state) {
            case STOPPING:
            case PENDING_START:
            case PENDING_START_PAUSED:
                setState(EncoderState.PENDING_RELEASE);
                return;
            case RELEASED:
                return;
            default:
                if (flushed) {
                    mediaCodec.stop();
                    flushed = false;
                }
                mediaCodec.release();
                if (source instanceof SurfaceSource) {
                    ((SurfaceSource) source).release();
                }
                setState(EncoderState.RELEASED);
                return;
        }
    }

    /** Resets the codec and configures it again with the same format and a new input surface. */
    public void releaseResources() {
        flushed = false;
        mediaCodec.reset();
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (source instanceof SurfaceSource) {
            ((SurfaceSource) source).reset(mediaCodec);
        }
    }
}
