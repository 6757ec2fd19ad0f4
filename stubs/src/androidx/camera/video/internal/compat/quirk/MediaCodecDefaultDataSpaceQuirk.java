// Stand-in for androidx.camera:camera-video's quirk of the same name (not served by Maven): on the
// devices it names, an encoder needs an explicit default data space instead of an unspecified
// one. Loaded into unnamed.Quirks when it applies.
package androidx.camera.video.internal.compat.quirk;

public class MediaCodecDefaultDataSpaceQuirk {
}
