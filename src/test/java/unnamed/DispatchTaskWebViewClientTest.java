/*
 * Checks that host callbacks run through DispatchTask send exactly one message on a per-method
 * channel, carrying the host, the WebView and the request. The encoded answer then becomes either
 * a success log or a FlutterError logged under the Errors tag. A fake messenger records the
 * channel and decoded message and replies with whatever answer holds. The host must first be
 * registered in the shared InstanceManager, otherwise nothing is sent at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskWebViewClientTest {
    /**
     * Channel prefix: each call's channel is this string plus the method name.
     */
    static final String CH = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
    final List<String> channels = new ArrayList<>();
    final List<Object> messages = new ArrayList<>();
    final InstanceManager instances = new InstanceManager();
    /**
     * Value the fake messenger encodes as its reply; each test sets it before dispatching.
     */
    Object answer;
    // The engine's messenger: records what arrives, decodes it with a codec of its own and answers.
    final ApiRegistrar registrar = new ApiRegistrar((channel, bytes, reply) -> {
        ValueCodec codec = new ValueCodec(instances);
        channels.add(channel);
        messages.add(codec.decode(bytes));
        reply.accept(codec.encode(answer));
    }, instances);
    final WebViewClientHost host = new WebViewClientHost(new PigeonApi(registrar));
    final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    /**
     * Minimal request stub: only host and port return values, and proceed, ignore and cancel do
     * nothing.
     */
    final ClientCertRequest certRequest = new ClientCertRequest() {
        public String[] getKeyTypes() { return null; }
        public Principal[] getPrincipals() { return null; }
        public String getHost() { return "h"; }
        public int getPort() { return 443; }
        public void proceed(PrivateKey k, X509Certificate[] c) {}
        public void ignore() {}
        public void cancel() {}
    };

    /**
     * Returns the first throwable logged under the Errors tag, cast because the error path logs a
     * FlutterError.
     */
    static FlutterError reported() {
        return (FlutterError) ShadowLog.getLogsForTag("Errors").get(0).throwable;
    }

    @Test
    public void clientCertRequestIsSentAndErrorAnswerReachesReply() {
        instances.addInstance(host);
        // A three-element list reply is read as an error whose code, message and details come from
        // the three elements in order.
        answer = Arrays.asList("denied", "no cert", "d");
        new DispatchTask(host, webView, certRequest, 23).run();
        assertEquals(List.of(CH + "onReceivedClientCertRequest"), channels);
        assertEquals(List.of(Arrays.asList(host, webView, certRequest)), messages);
        FlutterError error = reported();
        assertEquals(Arrays.asList("denied", "no cert", "d"), Arrays.asList(error.code, error.getMessage(), error.details));
    }

    @Test
    public void resourceRequestIsSentAndSuccessReachesReply() {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://a.b/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        instances.addInstance(host);
        // An empty list reply counts as success: it is logged under Reply and nothing appears
        // under Errors.
        answer = List.of();
        new DispatchTask(host, webView, request, 24).run();
        assertEquals(List.of(CH + "requestLoading"), channels);
        assertEquals(List.of(Arrays.asList(host, webView, request)), messages);
        assertEquals("WebViewClient.requestLoading delivered", ShadowLog.getLogsForTag("Reply").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("Errors").isEmpty());
    }

    @Test
    public void unknownHostSendsNothingAndReportsMissingInstance() {
        // The host was never added to instances, so no message goes out and a
        // missing-instance-error is reported locally.
        new DispatchTask(host, webView, certRequest, 23).run();
        assertTrue(channels.isEmpty());
        assertEquals("missing-instance-error", reported().code);
    }
}
