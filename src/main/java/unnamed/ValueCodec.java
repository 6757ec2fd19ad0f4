/*
 * Turns a message into bytes and back: each value is one type byte and its body, and a list writes
 * its count and then each item the same way, so lists nest. encode and decode are the entry
 * points; write and read mirror each other, and any object that is neither a string nor a list
 * travels only as its long identifier in the shared instance manager.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes channel messages to bytes and decodes the answers. A value is a type byte and its body:
 * null, a String (UTF), a List (count and items), or any other object as its identifier in the
 * instance manager (registered on first write).
 */
public class ValueCodec {
    private static final int NULL = 0;
    private static final int STRING = 1;
    private static final int LIST = 2;
    private static final int INSTANCE = 3;

    public final InstanceManager instanceManager;

    public ValueCodec(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    public byte[] encode(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes), message);
        } catch (IOException e) {
            // Byte array streams do not fail, but writeUTF rejects a string over 65535 encoded
            // bytes; that error comes out here as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public Object decode(byte[] message) {
        // A null array decodes to null without reading anything, unlike encode(null), which writes
        // one NULL byte.
        if (message == null) {
            return null;
        }
        try {
            return read(new DataInputStream(new ByteArrayInputStream(message)));
        } catch (IOException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    private void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof String) {
            out.writeByte(STRING);
            out.writeUTF((String) value);
        } else if (value instanceof List) {
            List list = (List) value;
            out.writeByte(LIST);
            out.writeInt(list.size());
            for (Object item : list) {
                write(out, item);
            }
        } else {
            out.writeByte(INSTANCE);
            out.writeLong(instanceManager.addInstance(value));
        }
    }

    private Object read(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case NULL:
                return null;
            case STRING:
                return in.readUTF();
            // Example: a list of "a" and null is byte 2, int 2, byte 1 with "a" in modified UTF-8,
            // then byte 0.
            case LIST:
                {
                    int size = in.readInt();
                    // The count is read from the message; a negative one makes the ArrayList
                    // constructor throw.
                    List list = new ArrayList(size);
                    for (int i = 0; i < size; i++) {
                        list.add(read(in));
                    }
                    return list;
                }
            case INSTANCE:
                return instanceManager.getInstance(in.readLong());
            default:
                // An unknown type byte, like a message that ends early, comes out of decode as
                // IllegalArgumentException.
                throw new IOException("Message corrupted");
        }
    }
}
