package unnamed;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

/**
 * The device quirks that apply on this device, each asked of its own rule when it is asked for.
 */
public final class Quirks {
    public static final Quirks INSTANCE = new Quirks();

    /** The quirk of the given class when its rule holds on this device, or null. */
    public <T> T get(Class<T> quirkClass) {
        if (quirkClass == StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) {
            return StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.load() ? quirkClass.cast(new StopCodecAfterSurfaceRemovalCrashMediaServerQuirk()) : null;
        }
        if (quirkClass == MediaCodecDefaultDataSpaceQuirk.class) {
            return MediaCodecDefaultDataSpaceQuirk.load() ? quirkClass.cast(new MediaCodecDefaultDataSpaceQuirk()) : null;
        }
        return null;
    }
}
