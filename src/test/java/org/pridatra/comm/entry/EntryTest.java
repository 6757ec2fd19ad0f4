/*
 * Checks how APRspValue fills itself from a JSON-RPC response and how APAnyValue converts between
 * value types.
 */
package org.pridatra.comm.entry;

import static org.junit.Assert.*;

import org.junit.Test;
import org.pridatra.comm.jsonrpc.APJsonResponse;

public class EntryTest {
    @Test
    public void rspValueFromResultAndError() {
        APRspValue<Integer> v = new APRspValue<>();
        // The mapper gets the result object, so x=2 becomes the stored result.
        v.fromJsonRsp(APJsonResponse.fromString("{\"result\":{\"x\":2}}"), r -> r.optInt("x"));
        assertEquals(Integer.valueOf(2), v.result);
        v = new APRspValue<>();
        // On an error the mapper's value is not kept: result stays null while the error code is
        // stored.
        v.fromJsonRsp(APJsonResponse.fromString("{\"error\":{\"code\":7}}"), r -> 1);
        assertFalse(v.success());
        assertEquals(7, v.error.code);
        assertNull(v.result);
    }

    @Test
    public void anyValue() {
        assertEquals(5, new APAnyValue(5).getIntValue());
        assertEquals(0, new APAnyValue("x").getIntValue());
        assertEquals(1.5f, new APAnyValue(1.5f).getFloatValue(), 0);
        assertEquals(9L, new APAnyValue(9L).getLongValue());
        assertTrue(new APAnyValue(true).getBoolValue());
        // Values compare equal across types, so "1" equals 1, and a null string prints as empty.
        assertEquals(new APAnyValue("1"), new APAnyValue(1));
        assertEquals("", new APAnyValue((String) null).toString());
    }
}
