/*
 * Checks that a JSON-RPC request survives writing and parsing, and that responses tell results
 * from errors.
 */
package org.pridatra.comm.jsonrpc;

import static org.junit.Assert.*;

import org.junit.Test;
import org.pridatra.comm.kits.APJsonKit;

public class JsonRpcTest {
    @Test
    public void requestRoundTrip() {
        APJsonRequest r = new APJsonRequest();
        // Writes a request for method m to text and parses it into a fresh object.
        r.fromString(new APJsonRequest("m", APJsonKit.parseObject("{\"a\":1}")).toString());
        assertEquals("m", r.method);
        assertEquals(1, r.params.optInt("a"));
    }

    @Test
    public void responseResultAndError() {
        APJsonResponse ok = APJsonResponse.fromString("{\"method\":\"m\",\"result\":{\"x\":2}}");
        assertTrue(ok.success());
        assertEquals(2, ok.result.optInt("x"));
        String e = "{\"jsonrpc\":\"2.0\",\"method\":\"m\",\"error\":{\"code\":5,\"message\":\"bad\"}}";
        APJsonResponse err = APJsonResponse.fromString(e);
        assertFalse(err.success());
        assertEquals(5, err.error.code);
        assertEquals("bad", err.error.message);
        // Serialising the parsed error response must give back the exact input text, key order
        // included.
        assertEquals(e, err.toString());
    }
}
