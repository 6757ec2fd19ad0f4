/*
 * Holds its delegate and a volatile open flag that is visible across threads.
 */
package unnamed;

public final class Connection {
    public final ConnectionDelegate delegate;
    public volatile boolean isOpen;

    public Connection(ConnectionDelegate delegate) {
        this.delegate = delegate;
    }
}
