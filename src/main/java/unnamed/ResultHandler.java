package unnamed;

/**
 * Receives what a ResultContract parsed from an activity result.
 */
public interface ResultHandler {
    void onResult(Object result);
}
