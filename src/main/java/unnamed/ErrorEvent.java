package unnamed;

/**
 * An error with the message that describes it.
 */
public final class ErrorEvent {
    public final String message;
    public final Throwable error;

    public ErrorEvent(String message, Throwable error) {
        this.message = message;
        this.error = error;
    }
}
