/*
 * Carries a typed result and an APError taken from a JSON-RPC response. fromJsonRsp copies the
 * response's error and runs the caller's parser on the result object only when the response
 * succeeded and a parser is given.
 */
package org.pridatra.comm.entry;

import org.json.JSONObject;
import org.pridatra.comm.APError;
import org.pridatra.comm.jsonrpc.APJsonResponse;

//
// Entry类 - 响应值
//
public class APRspValue<T> {
    public T result;
    public APError error;

    public APRspValue() {
        this.result = null;
        this.error = new APError();
    }

    public void fromJsonRsp(APJsonResponse response, ResultParser<T> parser) {
        // The error is copied even on success; a null error from the response counts as success in
        // success() below.
        this.error = response.error;
        if (response.success() && parser != null) {
            this.result = parser.parseJsonResult(response.result);
        }
    }
    public boolean success() {
        return this.error == null || (this.error.code() == 0);
    }

    public interface ResultParser<T> {
        T parseJsonResult(JSONObject result);
    }
}
