// Stand-in for androidx.camera:camera-video's quirk of the same name (not served by Maven): on the
// devices it names, a codec fed by a surface must be stopped, not flushed. Loaded into
// unnamed.Quirks when it applies.
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
