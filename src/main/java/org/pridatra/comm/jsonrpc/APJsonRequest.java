/*
 * Models a JSON-RPC 2.0 request as a method name plus a params object, built from arguments or by
 * parsing text with fromString. toJson always adds the "jsonrpc": "2.0" member and uses an empty
 * object when params is missing, and toString prints that output in compact form.
 */
package org.pridatra.comm.jsonrpc;

import org.json.JSONObject;
import org.pridatra.comm.kits.APJsonKit;

//
// Json请求
//
public class APJsonRequest {
    public String method;
    public JSONObject params;

    public APJsonRequest() {
        this("");
    }
    public APJsonRequest(String method) {
        this(method, null);
    }
    public APJsonRequest(String method, JSONObject params) {
        this.method = method;
        if (params == null) params = new JSONObject();
        this.params = params;
    }

    public void fromString(String jsonString) {
        JSONObject data = APJsonKit.parseObject(jsonString);
        this.method = data.optString("method", "");
        // optJSONObject returns null when "params" is absent or is not an object, e.g. an array,
        // so the check below puts back an empty object.
        this.params = data.optJSONObject("params");
        if (this.params == null) {
            this.params = new JSONObject();
        }
    }

    public JSONObject toJson() {
        final JSONObject data = new JSONObject();
        APJsonKit.put(data, "jsonrpc", "2.0");
        APJsonKit.put(data, "method", this.method);
        JSONObject s = this.params;
        // params is a public field and can be set to null after construction, so toJson guards it
        // again.
        if (s == null) s = new JSONObject();
        APJsonKit.put(data, "params", s);
        return data;
    }

    @Override
    public String toString() {
        return APJsonKit.stringify(this.toJson(), false);
    }
}
