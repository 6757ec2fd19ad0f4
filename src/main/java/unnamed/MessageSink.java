package unnamed;

import java.util.function.Consumer;

/**
 * The binary messenger the Flutter engine hands in: sends encoded bytes on a named channel and
 * calls back with the encoded answer (null when nothing on the other side listens).
 */
public interface MessageSink {
    void send(String channel, byte[] message, Consumer<byte[]> reply);
}
