package unnamed;

import java.util.function.Consumer;

/**
 * A backend that stamps each event with its name and hands the events it is sent to its sink.
 */
public final class DefaultBackend implements Backend {
    public final String name;
    public final Consumer<Event> sink;

    public DefaultBackend(String name, Consumer<Event> sink) {
        this.name = name;
        this.sink = sink;
    }

    public Event create(Event event) {
        return new Event(event.payload, this.name);
    }

    @Override
    public void send(Event event) {
        this.sink.accept(event);
    }
}
