package unnamed;

/**
 * Takes the events a Bus delivers for one transport.
 */
public interface Backend {
    void send(Event event);
}
