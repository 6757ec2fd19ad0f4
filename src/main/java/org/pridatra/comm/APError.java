/*
 * Pairs an error code with its message and can write both into a JSON object under the keys code
 * and message.
 */
package org.pridatra.comm;

import org.json.JSONObject;
import org.pridatra.comm.kits.APJsonKit;

//
// 错误码与错误信息
//
public class APError {
    public final int code;
    public final String message;

    public APError() {
        // The no-argument error has code 0 and an empty message.
        this(0, "");
    }

    public APError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return this.code;
    }

    public JSONObject toJson() {
        final JSONObject data = new JSONObject();
        APJsonKit.put(data, "code", this.code);
        APJsonKit.put(data, "message", this.message);
        return data;
    }
}
