package unnamed;

/**
 * An event on the Bus: its payload and, once a backend has made it, that backend's name.
 */
public final class Event {
    public final Object payload;
    public final String backend;

    public Event(Object payload, String backend) {
        this.payload = payload;
        this.backend = backend;
    }
}
