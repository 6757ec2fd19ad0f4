// Stand-in for androidx.camera:camera-video's quirk of the same name (not served by Maven): on the
// devices it names, an encoder needs an explicit default data space instead of an unspecified
// one. unnamed.Quirks reports it where load() holds: Build.MODEL, in lower case, is one of MODELS.
package androidx.camera.video.internal.compat.quirk;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaCodecDefaultDataSpaceQuirk {
    static final Set<String> MODELS = new HashSet<>(Arrays.asList("cph2449", "cph2437", "pht110", "pixel 3",
            "pixel 3a xl", "pixel 4", "pixel 4a", "pixel 4a (5g)", "pixel 4 xl", "pixel 5", "pixel 5a", "pixel fold",
            "pixel 6", "pixel 6a", "pixel 6 pro", "pixel 7", "pixel 7a", "pixel 7 pro", "pixel 8", "pixel 8a",
            "pixel 8 pro", "pixel 9", "pixel 9 pro", "pixel 9 pro xl", "pixel 9 pro fold", "m2101k7ag", "2307pnd5g"));

    public static boolean load() {
        return MODELS.contains(Build.MODEL.toLowerCase(Locale.US));
    }
}
