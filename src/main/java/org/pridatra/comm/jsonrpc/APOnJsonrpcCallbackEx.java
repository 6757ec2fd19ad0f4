/*
 * Callback that gets a Runnable passed along with the APJsonResponse.
 */
package org.pridatra.comm.jsonrpc;

//
// 回调接口 - Jsonrpc回调过程, Ex
//
public interface APOnJsonrpcCallbackEx {
    void onResponse(Runnable readyCallback, APJsonResponse response);
}
