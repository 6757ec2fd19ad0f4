// Stand-in for the tunnel agent, a program this machine lacks. It listens on [::1] at the port it is
// given, reads "UTUN", answers the JSON-RPC utun_hello with a result built from its settings
// (utun_mtu, ipv4, ipv6 and proxy when set) or with an error while refuse is set, takes
// utun_ifconfig, sends back each data frame (types 4 and 6) from its own thread, so reading never
// waits on the app, and can send a control frame. Frames are: type, 0, big-endian length, payload.
// Run: java org.pridatra.stubs.TunnelAgent PORT [SETTINGS_JSON]
package org.pridatra.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TunnelAgent {
    public final int requestedPort;
    public final JSONObject settings;
    /** While set, utun_hello is answered with a JSON-RPC error. */
    public volatile boolean refuse;
    /** While set, no connection reads, as an agent that has fallen behind. */
    public volatile boolean hold;
    /** Each JSON-RPC request received, in order. */
    public final BlockingQueue<JSONObject> requests = new LinkedBlockingQueue<>();
    /** Each data frame received, header included. */
    public final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private ServerSocket server;
    private volatile Socket client;

    public TunnelAgent(int port, JSONObject settings) {
        this.requestedPort = port;
        this.settings = null != settings ? settings : defaults();
    }

    public static JSONObject defaults() {
        try {
            return new JSONObject().put("utun_mtu", 1440).put("ipv4", new JSONObject()
                    .put("ip", "10.7.0.2")
                    .put("route_includes", new JSONArray().put("0.0.0.0/0"))
                    .put("dns", new JSONArray().put("10.7.0.1")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds [::1] at the port (0: any free one) and starts accepting connections. */
    public TunnelAgent start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName("::1"), requestedPort));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    client = s;
                    Thread c = new Thread(() -> serve(s), "agent-conn");
                    c.setDaemon(true);
                    c.start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "agent-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Closes the current connection only; the agent keeps listening. */
    public void drop() {
        close(client);
    }

    public void stop() {
        close(server);
        close(client);
    }

    /** Sends one control frame with the text to the current connection. */
    public void sendControl(String text) throws IOException {
        write(client, 1, text.getBytes(StandardCharsets.UTF_8));
    }

    private void serve(Socket s) {
        BlockingQueue<byte[]> echoes = new LinkedBlockingQueue<>();
        Thread echo = new Thread(() -> {
            try {
                while (true) {
                    byte[] frame = echoes.take();
                    write(s, frame[0], Arrays.copyOfRange(frame, 4, frame.length));
                }
            } catch (IOException | InterruptedException e) {
                // connection closed
            }
        }, "agent-echo");
        echo.setDaemon(true);
        echo.start();
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!"UTUN".equals(new String(magic, StandardCharsets.US_ASCII))) {
                throw new IOException("bad magic");
            }
            while (true) {
                while (hold) {
                    Thread.sleep(1);
                }
                byte[] header = new byte[4];
                in.readFully(header);
                byte[] payload = new byte[ByteBuffer.wrap(header).getShort(2) & 0xFFFF];
                in.readFully(payload);
                int type = header[0];
                if (4 == type || 6 == type) {
                    ByteBuffer frame = ByteBuffer.allocate(4 + payload.length).put(header).put(payload);
                    frames.add(frame.array());
                    echoes.add(frame.array());
                    continue;
                }
                JSONObject request = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                requests.add(request);
                if ("utun_hello".equals(request.optString("method"))) {
                    JSONObject reply = new JSONObject().put("jsonrpc", "2.0");
                    if (refuse) {
                        reply.put("error", new JSONObject().put("code", -32001).put("message", "refused"));
                    } else {
                        JSONObject result = new JSONObject();
                        for (String key : new String[]{"utun_mtu", "ipv4", "ipv6", "proxy"}) {
                            if (settings.has(key)) {
                                result.put(key, settings.get(key));
                            }
                        }
                        reply.put("result", result);
                    }
                    write(s, 1, reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | JSONException | InterruptedException e) {
            // connection closed
        } finally {
            echo.interrupt();
            close(s);
        }
    }

    private static void write(Socket s, int type, byte[] payload) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(4 + payload.length);
        frame.put((byte) type).put((byte) 0).putShort((short) payload.length).put(payload);
        OutputStream out = s.getOutputStream();
        synchronized (s) {
            out.write(frame.array());
            out.flush();
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (null != c) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        TunnelAgent agent = new TunnelAgent(port, args.length > 1 ? new JSONObject(args[1]) : null).start();
        System.out.println("TunnelAgent listening on [::1]:" + agent.port());
        Thread.currentThread().join();
    }
}
