package unnamed;

import android.util.Range;

/**
 * The video part of the output configuration: the bitrate range the output accepts.
 */
public final class ProviderProfile {
    public final Range<Integer> bitrate;

    public ProviderProfile(Range<Integer> bitrate) {
        this.bitrate = bitrate;
    }
}
