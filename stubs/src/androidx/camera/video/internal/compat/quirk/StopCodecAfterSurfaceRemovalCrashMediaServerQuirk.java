// Stand-in for androidx.camera:camera-video's quirk of the same name (not served by Maven): on the
// devices it names, a codec fed by a surface must be stopped, not flushed. unnamed.Quirks reports it
// where load() holds: Build.BRAND "motorola" and Build.MODEL "moto c", ignoring case.
package androidx.camera.video.internal.compat.quirk;

import android.os.Build;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
    public static boolean load() {
        return "motorola".equalsIgnoreCase(Build.BRAND) && "moto c".equalsIgnoreCase(Build.MODEL);
    }
}
