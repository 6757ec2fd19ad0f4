package unnamed;

import org.json.JSONObject;
import org.pridatra.comm.APCallbackValue;
import org.pridatra.comm.APJsonMessage;
import org.pridatra.comm.kits.APIntentKit;
import org.pridatra.comm.kits.APJsonKit;

/**
 * Hands each tunnel state ("connecting", "connected" or "stopped") to the callback on the main
 * thread, as topic "tunnel_state" with content {"state": state}.
 */
public final class TunnelStateListener {
    public final APCallbackValue<APJsonMessage> callback;

    public TunnelStateListener(APCallbackValue<APJsonMessage> callback) {
        this.callback = callback;
    }

    public void notifyState(String state) {
        JSONObject content = new JSONObject();
        APJsonKit.put(content, "state", state);
        APIntentKit.runOnMainThread(new DispatchTask(this, "tunnel_state", content, 19), 0L);
    }
}
