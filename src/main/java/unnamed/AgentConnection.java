package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Set;

import org.json.JSONObject;
import org.pridatra.comm.APLog;
import org.pridatra.comm.jsonrpc.APJsonRequest;
import org.pridatra.comm.kits.APNetKit;

/**
 * The connection to the tunnel agent: its channel, its log and the buffer the hello reply is read
 * into.
 */
public final class AgentConnection {
    /**
     * Frame type of JSON-RPC control messages; 4 and 6 carry IP packets.
     */
    private static final int TYPE_CONTROL = 1;

    public SocketChannel channel;
    public final APLog log = APLog.getLog("agent");
    public final ByteBuffer buffer = ByteBuffer.allocate(32768);

    public AgentConnection(int kind) {
    }

    /**
     * Writes the JSON-RPC request as one control frame: type, 0, big-endian length, then the text.
     */
    public void send(String method, JSONObject params) throws IOException {
        byte[] data = new APJsonRequest(method, params).toString().getBytes();
        log.d("Agent send %s", method);
        ByteBuffer frame = ByteBuffer.allocate(4 + data.length);
        frame.put((byte) TYPE_CONTROL);
        frame.put((byte) 0);
        frame.putShort((short) data.length);
        frame.put(data);
        frame.flip();
        while (frame.hasRemaining()) {
            channel.write(frame);
        }
    }

    /**
     * The system's DNS servers.
     */
    public static Set<String> systemDns() {
        return APNetKit.getSystemDnsList();
    }
}
