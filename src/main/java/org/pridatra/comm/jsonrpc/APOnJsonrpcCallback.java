/*
 * Callback that receives a completed APJsonResponse.
 */
package org.pridatra.comm.jsonrpc;

//
// 回调接口 - Jsonrpc回调过程
//
public interface APOnJsonrpcCallback {
    void onResponse(APJsonResponse response);
}
