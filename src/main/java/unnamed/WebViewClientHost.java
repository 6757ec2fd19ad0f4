package unnamed;

/**
 * The native side of a webview client whose callbacks are sent to Flutter through its API.
 */
public class WebViewClientHost {
    public final PigeonApi pigeon;

    public WebViewClientHost(PigeonApi pigeon) {
        this.pigeon = pigeon;
    }
}
