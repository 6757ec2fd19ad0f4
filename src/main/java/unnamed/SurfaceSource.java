package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

/**
 * The input of an encoder fed through a surface the codec creates.
 */
public final class SurfaceSource {
    public Surface surface;

    public SurfaceSource(Surface surface) {
        this.surface = surface;
    }

    /** Takes a new input surface from the reconfigured codec and releases the old one. */
    public void reset(MediaCodec mediaCodec) {
        Surface oldSurface = surface;
        surface = mediaCodec.createInputSurface();
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
