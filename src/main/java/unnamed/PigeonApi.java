package unnamed;

/**
 * The channel API of a webview client; its registrar supplies messenger, instances and codec.
 */
public class PigeonApi {
    public final ApiRegistrar delegate;

    public PigeonApi(ApiRegistrar delegate) {
        this.delegate = delegate;
    }
}
