/*
 * Runs the VPN service under Robolectric against a local TunnelAgent stub that answers JSON
 * requests. It checks the tunnel state reports, the requests the agent saw, the interface handed
 * to ShadowVpnBuilder, and the packet flow between the device socket and the agent. States arrive
 * through the static TunnelHooks.stateListener and are collected in states. The hooks and the
 * tunnel loop threads outlive a test, so tearDown stops the tunnel, waits for those threads, stops
 * the agent and clears both hooks, in that order. Most tests start through startConnected, which
 * waits until the agent has seen its hello and ifconfig requests and the service reports
 * connected.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.gala.speedgoup.NetunService;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridatra.comm.APJsonMessage;
import org.pridatra.stubs.ShadowVpnBuilder;
import org.pridatra.stubs.TunnelAgent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TunnelVpnServiceTest {
    /**
     * State names in the order the listener received them.
     */
    private final List<String> states = new ArrayList<>();
    private TunnelAgent agent;
    private NetunService service;

    @After
    public void tearDown() throws Exception {
        if (null != service) {service.stopTunnel();}
        awaitLoopEnd();
        if (null != agent) {agent.stop();}
        // Both hooks are static, so clearing them keeps one test's listener and notification hook
        // from reaching the next test.
        TunnelHooks.stateListener.set(null);
        TunnelHooks.notifyHook.set(null);
    }

    /** Joins the loop threads, which end with their own stopTunnel. */
    private static void awaitLoopEnd() throws Exception {
        // Finds loop threads by a DispatchRunnable frame anywhere on their stack and waits up to
        // five seconds for each. A thread still alive after that is left running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().equals(DispatchRunnable.class.getName()))) {
                t.join(5000);
            }
        }
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Polls for up to 30 seconds in 5 ms steps, idling the main looper each round so work
        // posted there runs before the condition is read.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {return;}
        }
        fail("timed out");
    }

    private void start(int port) {
        start(port, 1);
    }

    /** Sends the start command the given number of times, back to back. */
    private void start(int port, int starts) {
        // The listener asserts that every message has the tunnel_state topic and records its state
        // field.
        TunnelHooks.stateListener.set(new TunnelStateListener(m -> {
            assertEquals("tunnel_state", m.topic);
            states.add(m.content.optString("state"));
        }));
        TunnelOptions options = new TunnelOptions();
        options.agentPort = port;
        Intent intent = new Intent("ACTION_START_SERVICE").putExtra("KEY_TUNNEL_OPTIONS", options);
        // create does not deliver the intent, so onStartCommand is called by hand with start ids 1
        // through starts.
        service = Robolectric.buildService(NetunService.class, intent).create().get();
        for (int i = 1; i <= starts; i++) {service.onStartCommand(intent, 0, i);}
    }

    private void startConnected(JSONObject settings) throws Exception {
        // Port 0 lets the agent pick a free port, which port() reads back.
        agent = new TunnelAgent(0, settings).start();
        start(agent.port());
        // Two requests means both the hello and the ifconfig request have arrived.
        await(() -> states.contains("connected") && 2 == agent.requests.size());
    }

    private static List<String> methods(BlockingQueue<JSONObject> requests) {
        List<String> list = new ArrayList<>();
        for (JSONObject r : requests) {list.add(r.optString("method"));}
        return list;
    }

    private static JSONObject family(String ip, String route, String dns) throws Exception {
        return new JSONObject().put("ip", ip).put("route_includes", new JSONArray().put(route)).put("dns", new JSONArray().put(dns));
    }

    @Test
    public void startTakesAgentConfigAndBuildsInterface() throws Exception {
        startConnected(new JSONObject().put("utun_mtu", 1500)
                .put("ipv4", family("10.7.0.2", "10.0.0.0/8", "10.7.0.1"))
                .put("ipv6", family("fd00::2", "::/0", "fd00::1"))
                .put("proxy", new JSONObject().put("enable", "YES").put("port", 8118)));
        assertEquals(Arrays.asList("connecting", "connected"), states);
        assertEquals(Arrays.asList("utun_hello", "utun_ifconfig"), methods(agent.requests));
        // The first request, the hello, carries the app's own package name.
        assertEquals("com.gala.speedgoup", agent.requests.peek().getJSONObject("params").getString("package_name"));
        TunConfig c = service.tunConfig;
        // The service uses an MTU of 1440, not the agent's 1500, on both the config and the
        // builder.
        assertEquals(1440, c.mtu);
        assertEquals("10.7.0.2", c.ipv4Address);
        assertEquals("fd00::2", c.ipv6Address);
        assertEquals(8118, c.http_proxy);
        ShadowVpnBuilder b = ShadowVpnBuilder.last;
        assertEquals(1440, b.mtu);
        // Each address gets a single-host prefix, /32 for IPv4 and /128 for IPv6. The app's own
        // package is excluded from the tunnel.
        assertEquals(Arrays.asList("10.7.0.2/32", "fd00::2/128"), b.addresses);
        assertEquals(Arrays.asList("10.0.0.0/8", "::/0"), b.routes);
        assertEquals(Arrays.asList("10.7.0.1", "fd00::1"), b.dnsServers);
        assertEquals(Arrays.asList("com.gala.speedgoup"), b.disallowed);
        // The proxy points at the loopback address on the agent's proxy port, enabled here by YES.
        assertEquals("127.0.0.1", b.httpProxy.getHost());
        assertEquals(8118, b.httpProxy.getPort());
    }

    @Test
    public void secondStartWhileStartingRunsNoSecondLoop() throws Exception {
        agent = new TunnelAgent(0, null).start();
        // Two start commands back to back, so the second arrives while the first is still
        // starting.
        start(agent.port(), 2);
        await(() -> states.contains("connected") && 2 == agent.requests.size());
        // Waiting and idling again gives a second loop time to appear; the assertions below show
        // none does.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("utun_hello", "utun_ifconfig"), methods(agent.requests));
        assertEquals(Arrays.asList("connecting", "connected"), states);
    }

    @Test
    public void startSkipsInvalidAddressesAndDisabledProxy() throws Exception {
        // An agent MTU of 1280 becomes 1400. The IPv6 family with an IPv4-form address is dropped
        // along with its route. Proxy enable set to no leaves the port at 0 and no proxy on the
        // builder.
        startConnected(new JSONObject().put("utun_mtu", 1280)
                .put("ipv4", family("10.7.0.2", "0.0.0.0/0", "10.7.0.1"))
                .put("ipv6", family("10.9.9.9", "::/0", "fd00::1"))
                .put("proxy", new JSONObject().put("enable", "no").put("port", 8118)));
        assertEquals(1400, service.tunConfig.mtu);
        assertNull(service.tunConfig.ipv6Address);
        assertEquals(0, service.tunConfig.http_proxy);
        assertEquals(Arrays.asList("0.0.0.0/0"), ShadowVpnBuilder.last.routes);
        assertNull(ShadowVpnBuilder.last.httpProxy);
    }

    @Test
    public void packetsMoveBothWaysAndControlFramesAreOnlyLogged() throws Exception {
        // A null settings object still lets the handshake complete.
        startConnected(null);
        Socket device = ShadowVpnBuilder.last.device;
        device.setSoTimeout(5000);
        InputStream in = device.getInputStream();
        // A control frame from the agent never reaches the device; it only shows up in the log.
        agent.sendControl("{\"note\":1}");
        byte[] packet = new byte[20];
        // Twenty-byte packet with its first and last bytes set, sent from the device side twice.
        packet[0] = 0x45;
        packet[19] = 7;
        for (int i = 1; i <= 2; i++) {
            device.getOutputStream().write(packet);
            byte[] frame = agent.frames.poll(5, TimeUnit.SECONDS);
            // The agent receives a four-byte header, whose last byte is the packet length 20,
            // followed by the packet. The agent then echoes the packet back to the device.
            assertArrayEquals(new byte[]{4, 0, 0, 20, 0x45}, Arrays.copyOf(frame, 5));
            assertArrayEquals(packet, Arrays.copyOfRange(frame, 4, 24));
            byte[] echoed = new byte[20];
            assertEquals(20, in.read(echoed));
            assertArrayEquals(packet, echoed);
        }
        // Counters after two round trips: bytesToAgent is 40, matching two bare 20-byte packets,
        // and bytesToVpn is 48, matching two 24-byte frames.
        await(() -> 48 == service.bytesToVpn.get());
        assertEquals(40, service.bytesToAgent.get());
        assertTrue(ShadowLog.getLogsForTag("netun").stream().anyMatch(l -> l.msg.equals("Received control json: {\"note\":1}")));
    }

    @Test
    public void fullAgentBufferDelaysFramesWithoutLoss() throws Exception {
        startConnected(null);
        Socket device = ShadowVpnBuilder.last.device;
        // A 4096-byte send buffer, plus an agent that stops reading, makes the service's writes to
        // the agent back up.
        service.agentChannel.socket().setSendBufferSize(4096);
        agent.hold = true;
        // 4 << 20 is 4 MiB of payload, written from the device in a single call.
        byte[] data = new byte[4 << 20];
        Arrays.fill(data, (byte) 0x45);
        new Thread(() -> {
            try {
                device.getOutputStream().write(data);
            } catch (IOException closed) {
            }
        }).start();
        // Drains the device side so data coming back from the agent cannot stall the service in
        // the other direction.
        new Thread(() -> {
            try {
                while (device.getInputStream().read(new byte[65536]) >= 0) {}
            } catch (IOException closed) {
            }
        }).start();
        Thread.sleep(500);
        agent.hold = false;
        // Every payload byte arrives once the agent reads again: frame lengths minus their
        // four-byte headers add up to 4 MiB, and states shows no reconnect.
        await(() -> data.length == agent.frames.stream().mapToInt(f -> f.length - 4).sum());
        assertEquals(Arrays.asList("connecting", "connected"), states);
    }

    @Test
    public void refusedOrMissingAgentOrFailingInterfaceStopsAfterSixFailures() throws Exception {
        // First case: the agent refuses. Six requests are recorded before the service gives up,
        // reports stopped and leaves tunnelState at 0.
        agent = new TunnelAgent(0, null);
        agent.refuse = true;
        agent.start();
        start(agent.port());
        await(() -> states.contains("stopped"));
        assertEquals(Arrays.asList("connecting", "stopped"), states);
        assertEquals(6, agent.requests.size());
        assertEquals(0, TunnelVpnService.tunnelState.get());

        states.clear();
        // Second case: no agent listens on the port. The service stops without leaving an
        // interface behind.
        agent.stop();
        awaitLoopEnd();
        start(agent.port());
        await(() -> states.contains("stopped"));
        assertEquals(Arrays.asList("connecting", "stopped"), states);
        assertNull(service.vpnInterface);

        states.clear();
        awaitLoopEnd();
        // Third case: a route with no prefix length makes interface setup fail. The agent sees six
        // hello requests and never an ifconfig.
        agent = new TunnelAgent(0, new JSONObject().put("ipv4", family("10.7.0.2", "10.0.0.0", "10.7.0.1"))).start();
        start(agent.port());
        await(() -> states.contains("stopped"));
        assertEquals(Arrays.asList("connecting", "stopped"), states);
        assertEquals(Arrays.asList("utun_hello", "utun_hello", "utun_hello", "utun_hello", "utun_hello", "utun_hello"), methods(agent.requests));
    }

    @Test
    public void agentLossReconnectsAndKeepsInterface() throws Exception {
        startConnected(null);
        Object vpn = service.vpnInterface;
        // After the agent drops the connection, the service reconnects with only a hello, sends no
        // second ifconfig, and keeps the same interface object.
        agent.drop();
        await(() -> 4 == states.size());
        assertEquals(Arrays.asList("connecting", "connected", "connecting", "connected"), states);
        assertEquals(Arrays.asList("utun_hello", "utun_ifconfig", "utun_hello"), methods(agent.requests));
        assertSame(vpn, service.vpnInterface);
    }

    @Test
    public void stopTunnelRevokeAndTaskRemovedCloseEverything() throws Exception {
        // Rounds 0, 1 and 2 stop the tunnel by stopTunnel, onRevoke and onTaskRemoved. Each must
        // end the loop thread within five seconds, close the agent channel, clear the interface,
        // give end of stream on the device socket and report stopped.
        for (int way = 0; way < 3; way++) {
            states.clear();
            startConnected(null);
            Thread thread = TunnelVpnService.tunnelThread.get();
            SocketChannel channel = service.agentChannel;
            Socket device = ShadowVpnBuilder.last.device;
            if (0 == way) {service.stopTunnel();} else if (1 == way) {service.onRevoke();} else {service.onTaskRemoved(null);}
            thread.join(5000);
            assertFalse(thread.isAlive());
            assertFalse(channel.isOpen());
            assertNull(service.vpnInterface);
            device.setSoTimeout(5000);
            assertEquals(-1, device.getInputStream().read());
            await(() -> states.size() > 2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("connecting", "connected", "stopped"), states);
            // startConnected makes a fresh agent and service in the next round.
            agent.stop();
        }
    }

    @Test
    public void foregroundNotificationDefaultsOrHookAndRemoval() {
        // Without a hook, the foreground notification uses the default title, text and icon, has a
        // content intent, and uses id 27504. Destroying the service stops foreground and removes
        // the notification.
        ServiceController<NetunService> c = Robolectric.buildService(NetunService.class).create();
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("SecureTunnel", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Running", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(android.R.drawable.ic_menu_send, n.getSmallIcon().getResId());
        assertNotNull(n.contentIntent);
        assertEquals(27504, shadowOf(c.get()).getLastForegroundNotificationId());
        c.destroy();
        assertTrue(shadowOf(c.get()).isForegroundStopped());
        assertTrue(shadowOf(c.get()).getNotificationShouldRemoved());

        // A hook that edits the builder's title and icon changes the posted notification. It stays
        // installed until tearDown clears it.
        TunnelHooks.notifyHook.set(b -> {
            b.contentTitle = "Mine";
            b.notification.icon = android.R.drawable.ic_lock_lock;
            return true;
        });
        n = shadowOf(Robolectric.buildService(NetunService.class).create().get()).getLastForegroundNotification();
        assertEquals("Mine", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(android.R.drawable.ic_lock_lock, n.getSmallIcon().getResId());
    }

    @Test
    public void bridgeSendsTopicContentAndVpnState() throws Exception {
        List<String> sent = new ArrayList<>();
        // The bridge sends one JSON string holding the topic, the content and a vpn_state field,
        // which is 0 here.
        new DispatchTask(new Bridge(sent::add), "tunnel_state", new JSONObject().put("state", "x"), 18).run();
        assertEquals(1, sent.size());
        JSONObject o = new JSONObject(sent.get(0));
        assertEquals("tunnel_state", o.getString("topic"));
        assertEquals("x", o.getJSONObject("content").getString("state"));
        assertEquals(0, o.getInt("vpn_state"));
    }
}
