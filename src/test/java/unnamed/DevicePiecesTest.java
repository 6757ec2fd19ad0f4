/*
 * Robolectric tests for several small device-related helpers. They cover the hardware check in
 * DeviceChecks, SurfaceReleaseConsumer's cleanup of a texture and surface, the emoji consistency
 * set, and the value a ContrastListener passes on. Build values are set through ShadowBuild, and
 * the contrast through the UiModeManager shadow.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import io.flutter.view.e;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DevicePiecesTest {
    @Test
    public void spreadtrumHardware() {
        ShadowBuild.setHardware("sp9863a");
        // This hardware value alone is not enough; it is expected to count only together with the
        // brand set next.
        assertFalse(DeviceChecks.isSpreadtrumHardware());
        ShadowBuild.setBrand("ITEL");
        assertTrue(DeviceChecks.isSpreadtrumHardware());
        ShadowBuild.setBrand("x");
        ShadowBuild.setHardware("UMS512");
        // This hardware value is expected to count on its own, whatever the brand.
        assertTrue(DeviceChecks.isSpreadtrumHardware());
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setSystemOnChipManufacturer("spreadtrum");
        // A matching system-on-chip manufacturer is also expected to count, even with an unrelated
        // hardware value.
        assertTrue(DeviceChecks.isSpreadtrumHardware());
    }

    @Test
    public void surfaceReleaseReleasesBothAndCountsDownOnce() {
        List<Object> calls = new ArrayList<>();
        SurfaceTexture texture = new SurfaceTexture(0) {
            // Records calls in order, so the test can see that the frame listener is cleared (set
            // to null) before release.
            public void setOnFrameAvailableListener(OnFrameAvailableListener l) { calls.add(l); }
            public void release() { calls.add("release"); }
        };
        Surface surface = new Surface(texture);
        SurfaceRequestState state = new SurfaceRequestState();
        state.frameCallback = t -> {};
        state.frameExecutor = Runnable::run;
        int[] released = {0};
        SurfaceTracker tracker = new SurfaceTracker() {
            public void onSurfaceReleased() { released[0]++; }
        };
        // Starting from 2, a single release is expected to leave 1 and to call onSurfaceReleased
        // exactly once.
        tracker.openSurfaceCount = 2;
        new SurfaceReleaseConsumer(tracker, state, texture, surface).accept(null);
        assertEquals(Arrays.asList(null, "release"), calls);
        assertFalse(surface.isValid());
        // The request's frame callback and executor are expected to be cleared by the release.
        assertNull(state.frameCallback);
        assertNull(state.frameExecutor);
        assertEquals(1, tracker.openSurfaceCount);
        assertEquals(1, released[0]);
    }

    @Test
    public void emojiSetEmptyWhereThePlatformHasNone() {
        // The platform Robolectric provides is expected to supply no consistency data, so the set
        // is empty.
        assertTrue(EmojiConsistencyHelper.loadEmojiConsistencySet().isEmpty());
    }

    @Test
    public void contrastChangeReachesK() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE)).setContrast(0.5f);
        e view = new e(ctx);
        new ContrastListener(view).onContrastChanged(0.9f);
        // The expected value is the UiModeManager's 0.5, not the 0.9 passed to onContrastChanged,
        // so the listener reads the contrast from the service.
        assertEquals(0.5f, view.contrast, 0);
    }
}
