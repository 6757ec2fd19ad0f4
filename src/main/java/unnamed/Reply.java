package unnamed;

import org.pridatra.comm.APLog;

/**
 * Receives the outcome of one webview client callback sent to Flutter; kind picks the callback:
 * 8 onReceivedClientCertRequest, 3 requestLoading. A failure is reported.
 */
public class Reply {
    private static final APLog log = APLog.getLog("Reply");

    public final int kind;

    public Reply(int kind) {
        this.kind = kind;
    }

    /** Takes null on success, the error otherwise. */
    public void accept(FlutterError error) {
        if (error != null) {
            Errors.report(error);
            return;
        }
        switch (kind) {
            case 8:
                log.d("WebViewClient.onReceivedClientCertRequest delivered");
                return;
            default:
                log.d("WebViewClient.requestLoading delivered");
                return;
        }
    }
}
