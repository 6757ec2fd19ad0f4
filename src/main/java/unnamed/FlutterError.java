package unnamed;

/**
 * An error passed back over a message channel: a code, a message and optional details.
 */
public class FlutterError extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
