package unnamed;

/**
 * What a Session or Connection attaches requests to.
 */
public interface ConnectionDelegate {
    void attach(Request request);
}
