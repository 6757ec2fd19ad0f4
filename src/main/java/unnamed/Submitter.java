package unnamed;

/**
 * Passes an encoder's outcome to the callbacks; it belongs to one encoder.
 */
public final class Submitter {
    public final Encoder encoder;

    public Submitter(Encoder encoder) {
        this.encoder = encoder;
    }
}
