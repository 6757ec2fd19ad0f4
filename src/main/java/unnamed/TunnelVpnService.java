/*
 * Runs a VPN that forwards raw IP packets between the system tun interface and an agent reached
 * over a local TCP socket, in both directions, from a single loop in run. The loop moves through
 * two steps kept as bits in status: first a handshake with the agent that yields the tunnel
 * settings, then building the tun interface from them; only when both bits are set does it pump
 * packets. A failed step clears its bit and adds to failCount, so the next pass repeats that step
 * after a pause, and six straight failures stop the service. Static atomics share the connection
 * state, loop flag and active instance across threads, and stopTunnel closes everything and
 * reports the stopped state.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.pridatra.comm.APLog;
import org.pridatra.comm.kits.APIPKit;
import org.pridatra.comm.kits.APIntentKit;
import org.pridatra.comm.kits.APJsonKit;
import org.pridatra.comm.kits.APStringKit;
import org.pridatra.comm.kits.APSystemKit;

/**
 * Tunnel Service
 */
public abstract class TunnelVpnService extends VpnService implements Runnable
{

    /**
     * Shared logger used by the service and its loop.
     */
    public static final APLog log = APLog.getLog("netun");

    /**
     * 0: stopped, 1: connecting, 3: connected
     */
    public static final AtomicInteger tunnelState = new AtomicInteger(0);

    /**
     * Taken and interrupted by stopTunnel, which clears it so a second stop does nothing to it.
     */
    public static final AtomicReference<Thread> tunnelThread = new AtomicReference<>(null);

    /**
     * Loop condition of run; stopTunnel clears it, which ends run after its current pass.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Holds this instance only while the state is 3, as set in publishTunnelState.
     */
    public static final AtomicReference<TunnelVpnService> connectedService = new AtomicReference<>(null);

    /**
     * Only agentPort is filled from the start intent; the handshake connects to that port on the
     * IPv6 loopback address.
     */
    public final TunnelOptions options = new TunnelOptions();

    /**
     * Rebuilt from the agent's handshake reply and then handed to the builder when the tun
     * interface is created.
     */
    public final TunConfig tunConfig = new TunConfig();

    public final AgentConnection agent = new AgentConnection(0);

    public final VpnTunnelBuilder builder = new VpnTunnelBuilder(8);

    public ParcelFileDescriptor vpnInterface;

    public FileInputStream vpnInput;

    public FileOutputStream vpnOutput;

    public SocketChannel agentChannel;

    /**
     * bit 0: agent connected, bit 1: tun interface established
     */
    public int status = 0;
    /**
     * Count of bytes in readBuffer received from the agent but not yet parsed into whole frames;
     * they always sit at the start of the buffer.
     */
    public int pendingBytes;

    /**
     * 网络连接错误重试次数
     */
    public int failCount = 0;

    /**
     * 写Agent通信缓冲区
     */
    public final byte[] writeBuffer = new byte[16384];

    /**
     * 读Agent通信通信缓冲区
     */
    public final byte[] readBuffer = new byte[16384];

    /**
     * 统计:写入Agent总字节数
     */
    public final AtomicLong bytesToAgent = new AtomicLong(0);

    /**
     * 统计:读出Agent总字节数
     */
    public final AtomicLong bytesToVpn = new AtomicLong(0);

    /**
     * 发布连接状态
     * @param newState int
     */
    public final void publishTunnelState(int newState)
    {
        // getAndSet makes the check and update one step, so a repeated state neither logs nor
        // notifies twice.
        int oldState = tunnelState.getAndSet(newState);
        if (oldState == newState) {return;}
        log.i("DPUTUNService.publishTunnelState %d", newState);
        connectedService.set(3 == newState ? this : null);

        // With no listener registered, only the static state and connectedService change.
        TunnelStateListener listener = TunnelHooks.stateListener.get();
        if (null == listener) {return;}

        switch (newState)
        {
        case 1:
            listener.notifyState("connecting");
            break;
        case 3:
            listener.notifyState("connected");
            break;
        default:
            // Any state other than 1 or 3, including 0, is reported as stopped.
            listener.notifyState("stopped");
        }
    }

    /**
     * 停止VPN通道
     */
    public final void stopTunnel()
    {
        log.v("DPUTUNService.tunnelStop");
        TunnelVpnService.connectedService.set(null);
        if (running.get())
        {
            running.set(false);
        }

        // Clearing both bits means a later run starts again from the agent handshake.
        status = 0;

        try
        {
            SocketChannel channel = agent.channel;
            if (null != channel)
            {
                channel.close();
            }
        }
        catch (Exception ignored) {}
        // Both references are dropped so a later pass cannot reuse the closed channel.
        agent.channel = null;
        agentChannel = null;

        builder.close(vpnInterface);
        vpnInterface = null;

        // getAndSet takes the thread once, so repeated stops interrupt it at most once.
        Thread thread = tunnelThread.getAndSet(null);
        if (null != thread)
        {
            thread.interrupt();
        }

        // The stopped state is published last, after the channel, interface and thread are
        // released.
        stopSelf();
        publishTunnelState(0);
    }

    @Override
    public final void onCreate()
    {
        log.v("NetunService.onCreate()");
        super.onCreate();
        log.d("[VPN]xpStartForegroundService");
        // The same number serves as channel id and foreground notification id.
        String channelId = String.valueOf(27504);
        String channelName = "NetunService";

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .createNotificationChannel(new NotificationChannel(channelId
                        , channelName, NotificationManager.IMPORTANCE_DEFAULT));

        NotificationBuilder builder = new NotificationBuilder(getApplicationContext(), channelId);
        Intent intent = new Intent(android.provider.Settings.ACTION_VPN_SETTINGS);
        // Tapping the notification opens the system VPN settings; FLAG_IMMUTABLE keeps the intent
        // from being altered by other apps.
        builder.contentIntent
                = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        TunnelNotifyHook hook = TunnelHooks.notifyHook.get();
        // When a hook is registered and customize returns true, it has filled the notification, so
        // the defaults below are skipped.
        if (null == hook || !hook.customize(builder))
        {
            builder.contentTitle = NotificationBuilder.limitLength("SecureTunnel");
            builder.contentText = NotificationBuilder.limitLength("Running");
            builder.notification.icon = android.R.drawable.ic_menu_send;
        }

        try
        {
            // From Android 14 the start goes through ForegroundStarter; older releases call
            // startForeground directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            {
                ForegroundStarter.start(this, builder.build());
            }
            else {
                startForeground(27504, builder.build());
            }
        }
        catch (Exception e)
        {
            // A failed foreground start is only logged; the service keeps going.
            log.e("[VPN]xpStartForegroundService startForeground failed", e);
        }
    }

    @Override
    public final void onDestroy()
    {
        log.d("NetunService.onDestroy()");
        super.onDestroy();
        log.d("[VPN]xpStopForegroundService");
        try
        {
            // STOP_FOREGROUND_REMOVE also removes the notification.
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        catch (Exception e)
        {
            log.e("[VPN]xpStopForegroundService stopForeground failed", e);
        }
    }

    @Override
    public final void onRevoke()
    {
        log.i("NetunService.onRevoke()");
        // The system revoked the VPN, so the tunnel is torn down before the base class handles it.
        stopTunnel();
        super.onRevoke();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        log.d("NetunService.onStartCommand flags=%d, startId=%d", flags, startId);
        // A null intent or an already running loop makes the command a no-op.
        if (null != intent && !running.get())
        {
            if ("ACTION_START_SERVICE".equals(intent.getAction()))
            {
                TunnelOptions extra = (TunnelOptions) intent.getSerializableExtra("KEY_TUNNEL_OPTIONS");
                if (null != extra && !TextUtils.isEmpty("fade"))
                {
                    // Only the agent port is copied from the passed options; other fields keep
                    // their current values.
                    options.agentPort = extra.agentPort;
                }
                // Work starts on a fresh thread so this callback returns at once.
                new Thread(new DispatchRunnable(this, 28)).start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent)
    {
        log.i("NetunService.onTaskRemoved()");
        // Removing the app's task also stops the tunnel.
        stopTunnel();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public final void run()
    {
        JSONObject jo;
        while (running.get())
        {
            int result;
            // Both bits set means the agent channel and tun interface are ready, so packets are
            // moved; otherwise this pass works on setup.
            if (3 == (3 & status))
            {
                // Moving: VPN->Agent
                result = 0;
                // Drains the tun interface first; the agent is read only after a pass in which the
                // tun gave no bytes.
                while (true)
                {
                    try
                    {
                        // The packet lands 4 bytes in, leaving room to write the frame header in
                        // front without copying.
                        int len = vpnInput.read(writeBuffer, 4
                                , writeBuffer.length - 4);
                        if (len < 1)
                        {
                            if (result < 0)
                            {
                                // Try to error handling, then set $result=-1
                                status &= ~2;
                                result = -1;
                            }
                            break;
                        }
                        result += len;
                        ByteBuffer buffer = ByteBuffer.wrap(writeBuffer);
                        buffer.position(0);
                        // Frame header: byte 0 is the high nibble of the packet's first byte, the
                        // IP version (4 or 6); byte 1 is 0; bytes 2 and 3 hold the length
                        // big-endian. A 60-byte IPv4 packet gets 4, 0, 0, 60.
                        buffer.put((byte) ((writeBuffer[4] >> 4) & 0xF));
                        buffer.put((byte) 0);
                        buffer.putShort((short) len);
                        // The limit covers header plus packet, so exactly one frame is sent.
                        buffer.position(0).limit(len + 4);
                        try
                        {
                            // The channel is non-blocking, so a full send buffer takes the frame
                            // in parts.
                            while (buffer.hasRemaining()) agentChannel.write(buffer);
                            // Counts packet bytes only, not the 4 header bytes.
                            bytesToAgent.addAndGet(len);
                        }
                        catch (Exception e)
                        {
                            log.i("Agent write exception", e);
                            // A failed send clears only the agent bit, so the next pass redoes the
                            // handshake but keeps the tun interface.
                            status &= ~1;
                            result = -1;
                            break;
                        }
                    }
                    catch (Exception ex)
                    {
                        log.v(ex);
                        // Try to error handling, then set $result=-1
                        status &= ~2;
                        result = -1;
                        break;
                    }
                }
                // 0:Nothing
                if (0 == result)
                {
                    // Agent->VPN
                    try
                    {
                        // New bytes are appended after the unparsed ones already at the front of
                        // readBuffer.
                        ByteBuffer buffer = ByteBuffer.wrap(readBuffer, pendingBytes, readBuffer.length - pendingBytes);
                        int len = agentChannel.read(buffer);
                        if (len > 0)
                        {
                            // 读入数据进入pending队列尾部
                            pendingBytes += len;

                            // 从pending队列解析报文
                            while (running.get() && pendingBytes >= 4)
                            {
                                buffer.position(0);
                                // Headers are always parsed from index 0, since every finished
                                // frame is compacted away.
                                int type = buffer.get();
                                buffer.get();
                                int plen = buffer.getShort();
                                // 有可用数据
                                if (plen <= pendingBytes - 4)
                                {
                                    try
                                    {
                                        // Types 4 and 6 carry IP packets for the tun; any other
                                        // type is logged as a control message.
                                        if (4 == type || 6 == type)
                                        {
                                            vpnOutput.write(readBuffer, 4, plen);
                                            // Unlike the outgoing count, this total includes each
                                            // frame's 4 header bytes.
                                            bytesToVpn.addAndGet(plen + 4);
                                        }
                                        else
                                        {
                                            String txt = new String(readBuffer, 4, plen);
                                            log.d("Received control json: %s", txt);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        log.i("utunWrite error", e);
                                        status &= ~2;
                                        result = -1;
                                        break;
                                    }
                                    // 移除packet
                                    buffer.position(4 + plen);
                                    buffer.limit(pendingBytes);
                                    buffer.compact();
                                    pendingBytes = pendingBytes - 4 - plen;
                                }
                                else break;
                            }
                            // Any read with data marks the pass busy, so the pause below is
                            // skipped.
                            if (0 == result)
                            {
                                result = len;
                            }
                        }
                        else if (0 == len)
                        {
                            // nothing received
                        }
                        else
                        {
                            // A negative count means the agent closed the stream; clearing the
                            // agent bit forces a new handshake.
                            log.i("Agent read error count=%d", len);
                            status &= ~1;
                            result = -1;
                        }
                    }
                    catch (Exception ex)
                    {
                        log.v(ex);
                        // Try to error handling, then set $result=-1
                        status &= ~1;
                        result = -1;
                    }
                    // 与Agent通信无数据
                    if (0 == result)
                    {
                        // Neither side had data, so the loop pauses through sleepEx before polling
                        // again.
                        APSystemKit.sleepEx(1, 0);
                    }
                }
            }

            else {
                // Any pass that is not fully connected reports connecting; repeats are dropped by
                // publishTunnelState.
                publishTunnelState(1);
                // Tunnel reestablish requirement
                if (failCount > 0)
                {
                    // failCount counts consecutive failed steps: counts 1 to 5 wait before
                    // retrying, and a sixth stops the service, which also ends this loop.
                    if (failCount > 5)
                    {
                        stopTunnel();
                        continue;
                    }
                    else
                    {
                        APSystemKit.sleepEx(3000);
                    }
                }
                // A stop during the wait ends the pass before any new connect.
                if (!running.get()) {continue;}
                log.v("DPUTUNServer.tunnelEstablish() status = 0x%04X", status);

                // Establish utun @agent
                if (1 != (1 & status))
                {
                    // Any old channel is closed first so each handshake starts on a fresh socket.
                    APLog agentLog = agent.log;
                    ByteBuffer helloBuffer = agent.buffer;
                    try
                    {
                        SocketChannel channel = agent.channel;
                        if (null != channel)
                        {
                            channel.close();
                        }
                    }
                    catch (Exception ignored) {}
                    agent.channel = null;
                    // Success leaves this block by break, keeping the open channel and jo; every
                    // failure falls through to the cleanup at its end, which closes the channel
                    // and nulls jo.
                    hello:
                    {
                        try
                        {
                            InetSocketAddress address = new InetSocketAddress("::1", options.agentPort);
                            agentLog.d("Connecting to agent: %s", address.toString());
                            SocketChannel channel = SocketChannel.open(address);
                            agent.channel = channel;
                            // The handshake uses blocking stream reads and writes; the channel is
                            // made non-blocking only once it succeeds.
                            channel.configureBlocking(true);
                            JSONObject hello = new JSONObject();
                            APJsonKit.put(hello, "system_dns", APStringKit.join(";", AgentConnection.systemDns()));
                            APJsonKit.put(hello, "extra_devinfo", APSystemKit.devInfo());
                            Context appContext = APIntentKit.getAppContext();
                            APJsonKit.put(hello, "package_name", null != appContext ? appContext.getPackageName() : "");
                            // The four bytes UTUN go out before the hello message.
                            agent.channel.socket().getOutputStream().write("UTUN".getBytes(), 0, 4);
                            agent.send("utun_hello", hello);
                            helloBuffer.clear();
                            agentLog.d("Reading Hello response");
                            // The reply header has the same 4-byte layout as data frames: option
                            // byte, unused byte, then a big-endian payload length.
                            if (4 != agent.channel.socket().getInputStream().read(helloBuffer.array(), 0, 4))
                            {
                                throw new Exception("Read utun_hello response header error");
                            }
                            byte option = helloBuffer.get();
                            helloBuffer.get();
                            short plen = helloBuffer.getShort();
                            agentLog.d("Read utun_hello response header option=0x%02X, plen=%d", option, plen);
                            helloBuffer.clear();
                            int read;
                            // Reads until the whole payload has arrived, since one read may return
                            // fewer bytes; end of stream fails the handshake.
                            for (int offset = 0; offset < plen; offset += read)
                            {
                                read = agent.channel.socket().getInputStream()
                                        .read(helloBuffer.array(), offset, plen - offset);
                                if (read <= 0)
                                {
                                    throw new Exception("Read utun_hello response data error");
                                }
                            }
                            String txt = new String(helloBuffer.array(), 0, plen);
                            agentLog.d("Reading Hello response %s", txt);
                            JSONObject response = APJsonKit.parseObject(txt);
                            int errorCode = APJsonKit.jsonrpcErrorCode(response);
                            // Success needs error code 0 and a result object, or failing that a
                            // params object; a reply lacking both counts as a failure too.
                            if (0 == errorCode)
                            {
                                jo = response.optJSONObject("result");
                                if (null == jo)
                                {
                                    jo = response.optJSONObject("params");
                                }
                                if (null != jo)
                                {
                                    // Non-blocking mode lets the pump's agent read return 0 when
                                    // idle, instead of waiting.
                                    agent.channel.configureBlocking(false);
                                    break hello;
                                }
                            }
                            else
                            {
                                agentLog.i("VPN authorize failed: [%d]%s", errorCode,
                                        APJsonKit.jsonrpcErrorMessage(response));
                            }
                        }
                        catch (Exception e)
                        {
                            agentLog.w(AgentConnection.class.getName().concat(".hello() failed"), e);
                        }
                        try
                        {
                            SocketChannel channel = agent.channel;
                            if (null != channel)
                            {
                                channel.close();
                            }
                        }
                        catch (Exception ignored) {}
                        agent.channel = null;
                        jo = null;
                    }
                    // jo is non-null only after a successful handshake; its fields become the tun
                    // settings.
                    if (null != jo)
                    {
                        // Bytes pending from an earlier connection are dropped so frame parsing
                        // starts clean.
                        pendingBytes = 0;
                        agentChannel = agent.channel;
                        tunConfig.reset();
                        tunConfig.mtu = jo.optInt("utun_mtu"
                                , 1440);
                        // The MTU defaults to 1440 and is clamped to 1400 through 1440: a reply of
                        // 1500 gives 1440, and 1300 gives 1400.
                        tunConfig.mtu = Math.min(Math.max(tunConfig.mtu
                                , 1400), 1440);

                        jo.optString("vpn_host", "");
                        jo.optString("vpn_ip", "");
                        jo.optInt("vpn_port", 0);

                        // Each handshake starts from empty address, route and DNS settings, so
                        // stale values from a prior connection are not reused.
                        tunConfig.ipv4Address = null;
                        tunConfig.ipv4Includes = new ArrayList<>();
                        tunConfig.ipv4Dns = new ArrayList<>();
                        tunConfig.ipv6Address = null;
                        tunConfig.ipv6Includes = new ArrayList<>();
                        tunConfig.ipv6Dns = new ArrayList<>();

                        // 解析代理
                        JSONObject joProxy = jo.optJSONObject("proxy");
                        // Proxy settings apply only when enable is yes in any letter case;
                        // otherwise they keep their reset values.
                        if (null != joProxy && "yes".equalsIgnoreCase(joProxy.optString("enable")))
                        {
                            tunConfig.http_proxy = joProxy.optInt("port", 0);
                            tunConfig.pac = joProxy.optString("pac", "").trim();
                        }

                        // 解析IPv4
                        JSONObject joIpv4 = jo.optJSONObject("ipv4");
                        // The IPv4 block is used only if APIPKit.validate reports 4 for its ip;
                        // routes and DNS are then copied in order.
                        if (null != joIpv4 && 4 == APIPKit.validate(joIpv4.optString("ip")))
                        {
                            tunConfig.ipv4Address = joIpv4.optString("ip");
                            JSONArray includes = joIpv4.optJSONArray("route_includes");
                            if (null != includes && includes.length() > 0)
                            {
                                for (int i = 0; i < includes.length(); i++)
                                {
                                    tunConfig.ipv4Includes.add(includes.optString(i));
                                }
                            }
                            JSONArray dns = joIpv4.optJSONArray("dns");
                            if (null != dns && dns.length() > 0)
                            {
                                for (int i = 0; i < dns.length(); i++)
                                {
                                    tunConfig.ipv4Dns.add(dns.optString(i));
                                }
                            }
                        }

                        // 解析IPv6
                        JSONObject joIpv6 = jo.optJSONObject("ipv6");
                        // Same as the IPv4 block, but validate must report 6.
                        if (null != joIpv6 && 6 == APIPKit.validate(joIpv6.optString("ip")))
                        {
                            tunConfig.ipv6Address = joIpv6.optString("ip");
                            JSONArray includes = joIpv6.optJSONArray("route_includes");
                            if (null != includes && includes.length() > 0)
                            {
                                for (int i = 0; i < includes.length(); i++)
                                {
                                    tunConfig.ipv6Includes.add(includes.optString(i));
                                }
                            }
                            JSONArray dns = joIpv6.optJSONArray("dns");
                            if (null != dns && dns.length() > 0)
                            {
                                for (int i = 0; i < dns.length(); i++)
                                {
                                    tunConfig.ipv6Dns.add(dns.optString(i));
                                }
                            }
                        }
                        // Agent step done; the next pass goes on to build the tun interface.
                        status |= 1;
                    }
                    else
                    {
                        // A failed handshake adds to failCount, bringing the pause and the stop
                        // limit nearer.
                        failCount += 1;
                    }
                }

                // Establish tun-vpn-client
                else if (2 != (2 & status))
                {
                    // close existent tunnel
                    builder.close(vpnInterface);
                    try
                    {
                        // Adds this app's own package to the builder's disallow collection before
                        // the interface is built.
                        builder.disallow.add(getPackageName());
                        // A null result counts as a failure, so the tun bit stays clear and the
                        // step repeats.
                        vpnInterface = builder.establish(this, new Builder(), tunConfig);
                        if (null != vpnInterface)
                        {
                            // Both streams share the interface's one file descriptor, one for
                            // reading packets and one for writing them.
                            vpnInput = new FileInputStream(vpnInterface.getFileDescriptor());
                            vpnOutput = new FileOutputStream(vpnInterface.getFileDescriptor());

                            JSONObject json = new JSONObject();
                            APJsonKit.put(json, "work_mode", "hotpot");
                            // The agent is told the interface is up before the tun bit is set.
                            agent.send("utun_ifconfig", json);
                            status |= 2;
                        } else failCount += 1;
                    }
                    catch (Exception ex)
                    {
                        log.v(ex);
                        // Try to error handling
                        status &= ~1;
                        // An exception here also clears the agent bit, so the retry starts from a
                        // new handshake.
                        failCount += 1;
                    }
                }

                // Once both steps are done in this pass, the connected state is published and the
                // failure streak resets.
                if (3 == (3 & status))
                {
                    publishTunnelState(3);
                    failCount = 0;
                }
            }
        }
        // Reached once running is false; stopTunnel runs again here even if it caused the exit,
        // and its second run finds no thread to interrupt.
        stopTunnel();
    }
}
