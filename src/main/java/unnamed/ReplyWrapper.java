package unnamed;

import java.util.List;

/**
 * Turns the decoded answer of a channel into the outcome for its Reply; kind names the channel:
 * 14 onReceivedClientCertRequest, 15 requestLoading. An answer of [code, message, details] is an
 * error, any other list a success, and anything else means nothing listened on the channel.
 */
public class ReplyWrapper {
    public final Reply reply;
    public final int kind;

    public ReplyWrapper(Reply reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    public void reply(Object answer) {
        if (answer instanceof List) {
            List list = (List) answer;
            if (list.size() > 1) {
                reply.accept(new FlutterError((String) list.get(0), (String) list.get(1), list.size() > 2 ? list.get(2) : null));
            } else {
                reply.accept(null);
            }
            return;
        }
        String channel;
        switch (kind) {
            case 14:
                channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest";
                break;
            default:
                channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading";
                break;
        }
        reply.accept(new FlutterError("channel-error", "Unable to establish connection on channel: '" + channel + "'.", ""));
    }
}
