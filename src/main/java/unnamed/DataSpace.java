package unnamed;

import android.media.MediaFormat;

/**
 * The color standard, transfer and range an encoder is told; 0 leaves each one to the codec.
 */
public enum DataSpace {
    UNSPECIFIED(0, 0, 0),
    DEFAULT(MediaFormat.COLOR_STANDARD_BT709, MediaFormat.COLOR_TRANSFER_SDR_VIDEO, MediaFormat.COLOR_RANGE_LIMITED);

    public final int standard;
    public final int transfer;
    public final int range;

    DataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }
}
