/*
 * Pairs a connection delegate with a volatile active flag that is visible across threads.
 */
package unnamed;

public final class Session {
    public final ConnectionDelegate delegate;
    public volatile boolean isActive;

    public Session(ConnectionDelegate delegate) {
        this.delegate = delegate;
    }
}
