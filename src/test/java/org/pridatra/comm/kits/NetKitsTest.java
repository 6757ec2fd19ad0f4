/*
 * Checks the network kits under Robolectric: fetching a page over HTTP, classifying IP address
 * strings, reading DNS servers and internet availability, reporting connectivity changes, and
 * binding the process to a network. The system side is faked through shadows or a local HTTP
 * server.
 */
package org.pridatra.comm.kits;

import static android.net.NetworkCapabilities.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class NetKitsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);

    @Test
    public void getPage() throws Exception {
        // Port 0 lets the system pick a free local port, read back below to build the base URL.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            byte[] b = "a\n\nb".getBytes();
            // Only path /p answers 200; any other path gets 404 with the same body.
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/p") ? 200 : 404, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        // The expected text shows a trailing newline is added and empty lines are kept.
        assertEquals("a\n\nb\n", APHttpKit.getPage(base + "/p", 5));
        // A 404 gives an empty string, not the body.
        assertEquals("", APHttpKit.getPage(base + "/q", 5));
        s.stop(0);
    }

    @Test
    public void ipKit() {
        assertTrue(APIPKit.isIPv4("10.0.0.1"));
        // An octet with a leading zero and an IPv6 literal are both refused as IPv4.
        assertFalse(APIPKit.isIPv4("010.0.0.1") || APIPKit.isIPv4("::1"));
        assertTrue(APIPKit.isIPv6("fe80::1"));
        // An IPv4-mapped IPv6 form is refused as IPv6.
        assertFalse(APIPKit.isIPv6("::ffff:a00:1") || APIPKit.isIPv6("10.0.0.1"));
        // validate returns 4 or 6 for the address family.
        assertEquals(4, APIPKit.validate("10.0.0.1"));
        assertEquals(6, APIPKit.validate("::1"));
        // A literal address resolves to itself.
        assertEquals("10.0.0.1", APIPKit.hostByName("10.0.0.1"));
    }

    @Test
    public void netKit() {
        // Three DNS properties, one a padded duplicate, must give two distinct trimmed servers.
        ShadowSystemProperties.override("net.dns1", "1.1.1.1");
        ShadowSystemProperties.override("net.eth0.dns2", " 1.1.1.1 ");
        ShadowSystemProperties.override("net.dns2", "8.8.8.8");
        assertEquals(new HashSet<>(Arrays.asList("1.1.1.1", "8.8.8.8")), APNetKit.getSystemDnsList());
        NetworkCapabilities c = ShadowNetworkCapabilities.newInstance();
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), c);
        // Capabilities without VALIDATED mean no internet; adding VALIDATED flips the answer.
        assertFalse(APNetKit.isInetAvailable());
        shadowOf(c).addCapability(NET_CAPABILITY_VALIDATED);
        assertTrue(APNetKit.isInetAvailable());
    }

    @Test
    public void connectivityChange() {
        List<List<String>> got = new ArrayList<>();
        APNetConnectivity n = new APNetConnectivity();
        n.setListener((now, old) -> got.add(new ArrayList<>(now)));
        n.start(ctx);
        // Anything reported while starting is cleared, so only the changes below count.
        got.clear();
        NetworkCapabilities c = ShadowNetworkCapabilities.newInstance();
        shadowOf(c).addCapability(NET_CAPABILITY_INTERNET);
        shadowOf(c).addTransportType(TRANSPORT_WIFI);
        shadowOf(c).addTransportType(TRANSPORT_CELLULAR);
        // The same capabilities go to every callback twice; the single expected entry shows a
        // repeat with no change is not reported again.
        for (int i = 0; i < 2; i++) {
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onCapabilitiesChanged(cm.getActiveNetwork(), c);
            }
        }
        // Transports come out as cellular then wifi, though wifi was added first.
        assertEquals(Arrays.asList(Arrays.asList("cellular", "wifi")), got);
        n.stop(ctx);
        // stop must unregister every network callback that start registered.
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void networkLink() {
        new APNetworkLink().monitor(ctx);
        // monitor registers exactly one network callback.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        TelephonyManager tm = ctx.getSystemService(TelephonyManager.class);
        // Mobile data is enabled and this manager serves the default data subscription before
        // bindNetwork runs.
        shadowOf(tm).setDataEnabled(true);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        APNetworkLink.bindNetwork(ctx);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            // Announcing the network to every callback must end with the process bound to the
            // active network.
            cb.onAvailable(cm.getActiveNetwork());
        }
        assertEquals(cm.getActiveNetwork(), cm.getBoundNetworkForProcess());
    }
}
