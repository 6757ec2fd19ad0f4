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
        this.params = data.optJSONObject("params");
        if (this.params == null) {
            this.params = new JSONObject();
        }
    }

    public JSONObject toJson() {
        final JSONObject data1 = new JSONObject();
        APJsonKit.put(data1, "jsonrpc", "2.0");
        APJsonKit.put(data1, "method", this.method);
        JSONObject s;
        s = this.params;
        if (s == null) s = new JSONObject();
        APJsonKit.put(data1, "params", s);
        return data1;
    }

    @Override
    public String toString() {
        return APJsonKit.stringify(this.toJson(), false);
    }
}
