/*
 * Checks under Robolectric that pressing connect asks for VPN consent and starts the tunnel
 * service only when consent is granted.
 */
package com.gala.speedgoup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.TunnelOptions;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void connectAsksConsentAndStartsTunnelOnlyWhenGranted() {
        // Runs the flow twice with a fresh activity, once denying and once granting consent.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            // Makes VpnService.prepare return a consent intent, so the activity has to ask before
            // connecting.
            ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.connect).performClick();
            ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("android.net.vpn.PREPARE", consent.intent.getAction());
            shadowOf(activity).receiveResult(consent.intent, resultCode, null);
            Intent started = shadowOf(activity).getNextStartedService();
            // A denied consent must start no service at all.
            if (Activity.RESULT_CANCELED == resultCode) {
                assertNull(started);
                continue;
            }
            assertEquals(NetunService.class.getName(), started.getComponent().getClassName());
            assertEquals("ACTION_START_SERVICE", started.getAction());
            // The start intent carries the options as a serializable extra, and the agent port
            // must match the agent_port resource.
            TunnelOptions options = (TunnelOptions) started.getSerializableExtra("KEY_TUNNEL_OPTIONS");
            assertEquals(activity.getResources().getInteger(R.integer.agent_port), options.agentPort);
        }
    }
}
