// The start host: runs the app under Robolectric, its Android host on this machine. It starts the
// agent stand-in on the agent port setting, launches MainActivity, presses Connect, grants the VPN
// consent, starts the service the app asked for and prints each state text the screen shows.
// Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package com.gala.speedgoup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridatra.stubs.TunnelAgent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private String shown = "";

    private void waitFor(String until) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !until.equals(shown) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TunnelAgent agent = new TunnelAgent(app.getResources().getInteger(R.integer.agent_port), null).start();
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.state);
        state.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                shown = s.toString();
                System.out.println("state: " + shown);
            }
        });
        activity.findViewById(R.id.connect).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("consent asked: " + consent.intent.getAction());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        NetunService service = Robolectric.buildService(NetunService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        waitFor("connected");
        service.stopTunnel();
        waitFor("stopped");
        agent.stop();
    }
}
