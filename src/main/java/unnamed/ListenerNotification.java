/*
 * Wraps one listener call as a Runnable: the kind picks the call and the two arguments feed it.
 */
package unnamed;

/**
 * Tells a listener something; {@code kind} selects what.
 */
public final class ListenerNotification implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public ListenerNotification(Object arg1, Object arg2, int kind) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 2 is known, with arg1 a StateObserver and arg2 a VersionState, or the casts
        // throw; any other kind throws IllegalArgumentException.
        switch (this.kind) {
            case 2:
                // Tells the observer the version.
                ((StateObserver) this.arg1).onVersion((VersionState) this.arg2);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
