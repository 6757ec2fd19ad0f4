/*
 * Routes both callbacks to the one APCallbackValue. An activity result goes straight to
 * APActivityResult.dispatchResult on the calling thread. A JSON-RPC response is wrapped in an
 * IndexedTask with index 9 and posted with a delay argument of 0.
 */
package unnamed;

import org.pridatra.comm.APCallbackValue;
import org.pridatra.comm.jsonrpc.APJsonResponse;
import org.pridatra.comm.jsonrpc.APOnJsonrpcCallback;
import org.pridatra.comm.kits.APActivityResult;
import org.pridatra.comm.kits.APIntentKit;

/**
 * 将Activity结果与Jsonrpc响应转交给回调值，
 * Jsonrpc响应在主线程中处理
 */
public final class CallbackValueBridge implements ResultListener , APOnJsonrpcCallback {
	/**
	 * 回调值
	 */
	public final APCallbackValue value;
	
	public CallbackValueBridge(APCallbackValue value) {
		super();
		this.value = value;
	}

	@Override
	public void onResult(Object obj) {
		// A result that is not a LaunchResult throws ClassCastException here.
		APActivityResult.dispatchResult(this.value, (LaunchResult) obj);
	}

	@Override
	public void onResponse(APJsonResponse response) {
		APIntentKit.runOnMainThread(new IndexedTask(response, this.value, 9), 0L);
	}
}
