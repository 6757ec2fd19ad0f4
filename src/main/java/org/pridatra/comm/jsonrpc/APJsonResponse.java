/*
 * Models a JSON-RPC response as a method name, an APError and a result object. parseString fills
 * the fields from text and reads "result" only when the error code is 0. toJson writes either
 * "result" or "error", chosen by success(), never both. Throughout, a code of 0 means success.
 */
package org.pridatra.comm.jsonrpc;

import org.json.JSONObject;
import org.pridatra.comm.APError;
import org.pridatra.comm.kits.APJsonKit;

//
// Json响应
//
public class APJsonResponse {
    public String method;
    public APError error;
    public JSONObject result;

    public APJsonResponse() {
        this("");
    }
    public APJsonResponse(String method) {
        this(method, 0, "");
    }
    public APJsonResponse(String method, int errCode, String errMessage) {
        // The shorter constructors end here with an empty result object, so the result field
        // starts out non-null.
        this(method, errCode, errMessage, new JSONObject());
    }
    public APJsonResponse(String method, int errCode, String errMessage, JSONObject responseResult) {
        this.method = method;
        this.error = new APError(errCode, errMessage);
        this.result = responseResult;
    }

    public static APJsonResponse fromResult(String method, JSONObject result) {
        return new APJsonResponse(method, 0, "", result);
    }
    public static APJsonResponse fromString(String jsonString) {
        return new APJsonResponse().parseString(jsonString);
    }

    public APJsonResponse parseString(String jsonString) {
        JSONObject data = APJsonKit.parseObject(jsonString);
        this.method = data.optString("method", "");
        // error
        final JSONObject errData = data.optJSONObject("error");
        if (errData != null) {
            // A missing "code" inside "error" reads as 0, which success() treats as success.
            this.error = new APError(errData.optInt("code", 0), errData.optString("message", ""));
        } else {
            this.error = new APError(0, "");
        }
        // result
        if (this.error.code() == 0) {
            this.result = data.optJSONObject("result");
        }
        // An absent or non-object "result" becomes an empty object.
        if (this.result == null) {
            this.result = new JSONObject();
        }
        return this;
    }

    public boolean success() {
        // A null error or code 0 both count as success; for example {"error":{"code":-32601}}
        // parses to a failure.
        return this.error == null || (this.error.code() == 0);
    }

    public JSONObject toJson() {
        final JSONObject data = new JSONObject();
        APJsonKit.put(data, "jsonrpc", "2.0");
        APJsonKit.put(data, "method", this.method);
        if (this.success()) {
            JSONObject s = this.result;
            if (s == null) s = new JSONObject();
            APJsonKit.put(data, "result", s);
        } else {
            // The error member takes whatever shape APError.toJson produces.
            APJsonKit.put(data, "error", this.error.toJson());
        }
        return data;
    }

    @Override
    public String toString() {
        return APJsonKit.stringify(this.toJson(), false);
    }
}
