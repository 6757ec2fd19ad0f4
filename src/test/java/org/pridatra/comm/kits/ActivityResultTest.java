/*
 * Checks under Robolectric that activity results reach a callback as LaunchResult objects, both
 * through openActivityForResult and through a launcher registered with a CallbackValueBridge, and
 * that the bridge hands responses over on the main thread.
 */
package org.pridatra.comm.kits;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gala.speedgoup.MainActivity;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridatra.comm.jsonrpc.APJsonResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CallbackValueBridge;
import unnamed.LaunchResult;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    private final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity sa = shadowOf(act);
    /**
     * Collects every value the callbacks deliver; synchronized because the bridge is also called
     * from a second thread.
     */
    private final List<Object> got = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void openActivityForResult() {
        // The callback is got::add, so each delivered result is appended to got.
        APActivityResult.openActivityForResult(act, new Intent("x.PICK"), got::add);
        Intent started = sa.getNextStartedActivityForResult().intent;
        sa.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        LaunchResult r = (LaunchResult) got.get(0);
        assertEquals(Activity.RESULT_OK, r.resultCode);
        assertEquals("v", r.data.getStringExtra("k"));
    }

    @Test
    public void callbackValueBridge() throws Exception {
        CallbackValueBridge b = new CallbackValueBridge(got::add);
        APActivityResult.registerLauncher(act, b).launch(new Intent("x.PICK"), null);
        // Result code 3 with no data must come back unchanged in the LaunchResult.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, 3, null);
        assertEquals(3, ((LaunchResult) got.get(0)).resultCode);
        APJsonResponse rsp = new APJsonResponse("m");
        // A response given to the bridge on another thread is not delivered at once.
        Thread t = new Thread(() -> b.onResponse(rsp));
        t.start();
        t.join();
        // The list still holds only the launch result, since the response waits on the main
        // looper.
        assertEquals(1, got.size());
        // Running the main looper delivers the response, the very same object, as the second
        // value.
        shadowOf(getMainLooper()).idle();
        assertSame(rsp, got.get(1));
    }
}
