package unnamed;

/**
 * Addresses an event: the name of the transport whose backend takes it.
 */
public final class Envelope {
    public final String transport;

    public Envelope(String transport) {
        this.transport = transport;
    }
}
