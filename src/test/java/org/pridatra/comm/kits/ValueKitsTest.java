/*
 * Tests APJsonKit's parse, put, stringify, copy, boolean and map helpers and its JSON-RPC error
 * readers, along with APStringKit, APTextViewKit, APBoxKit, APCollectKit and APRunner. Edge cases
 * are checked through expected values: malformed, null and missing input each give an empty or
 * zero result rather than an exception.
 */
package org.pridatra.comm.kits;

import static org.junit.Assert.*;

import android.widget.TextView;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValueKitsTest {
    @Test
    public void jsonKit() throws Exception {
        // Malformed JSON is expected to give an empty object rather than throw.
        assertEquals(0, APJsonKit.parseObject("{bad").length());
        JSONObject o = new JSONObject();
        for (Object v : new Object[] {7, 8L, 2.9, true, Arrays.asList(1, 2), null}) {
            // The key is taken from the object's current size, so the six values land under k0 to
            // k5 in insertion order.
            APJsonKit.put(o, "k" + o.length(), v);
        }
        APJsonKit.put(o, "f", 0.5f);
        // Expected stringify output: the null stored as "", 8L written as 8, the list as an array
        // and the float as 0.5, with keys in the order they were put.
        assertEquals("{\"k0\":7,\"k1\":8,\"k2\":2.9,\"k3\":true,\"k4\":[1,2],\"k5\":\"\",\"f\":0.5}", APJsonKit.stringify(o, false));
        // Pretty output is expected to indent by four spaces; a null object stringifies as "{}".
        assertEquals("{\n    \"a\": 1\n}", APJsonKit.stringify(APJsonKit.parseObject("{\"a\":1}"), true));
        assertEquals("{}", APJsonKit.stringify((JSONObject) null, false));

        JSONObject src = APJsonKit.parseObject("{\"a\":1,\"ab\":{},\"b\":{}}");
        // Only the exact key "a" is dropped, so "ab" stays and the copy has two keys. The values
        // are the same objects, not copies.
        JSONObject copy = APJsonKit.shallowCopy(src, "a");
        assertEquals(2, copy.length());
        assertSame(src.get("ab"), copy.get("ab"));
        JSONObject xyz = APJsonKit.parseObject("{\"x\":1,\"y\":2,\"z\":3}");
        APJsonKit.clear(xyz);
        assertEquals(0, xyz.length());

        JSONObject b = APJsonKit.parseObject("{\"y\":\" Yes\",\"o\":1,\"d\":1.0}");
        // " Yes" counts as true despite the leading space and mixed case, and the integer 1 counts
        // as true.
        assertTrue(APJsonKit.optBool(b, "y") && APJsonKit.optBool(b, "o"));
        // A double 1.0 and a missing key are both expected to read as false.
        assertFalse(APJsonKit.optBool(b, "d") || APJsonKit.optBool(b, "none"));

        Map<String, Object> m = new HashMap<>();
        m.put("n", null);
        m.put("l", Arrays.asList(3));
        m.put("i", 5);
        JSONObject fm = APJsonKit.objectFromMap(m);
        // objectFromMap is expected to turn null into "" and scalars into strings, and to convert
        // list elements the same way.
        assertEquals("", fm.get("n"));
        assertEquals("3", fm.getJSONArray("l").get(0));
        assertEquals("5", fm.get("i"));

        JSONObject e = APJsonKit.parseObject("{\"error\":{\"code\":-32601,\"message\":\"no\"}}");
        assertEquals(-32601, APJsonKit.jsonrpcErrorCode(e));
        assertEquals("no", APJsonKit.jsonrpcErrorMessage(e));
        // Without an "error" object the code is expected to be 0.
        assertEquals(0, APJsonKit.jsonrpcErrorCode(b));
    }

    @Test
    public void stringAndTextKits() {
        assertEquals("Hello", APStringKit.capitalize("hELLO"));
        assertEquals("", APStringKit.capitalize(null));
        assertEquals("a,b", APStringKit.join(",", Arrays.asList("a", "b")));
        assertEquals("a,b", APStringKit.join(",", Collections.enumeration(Arrays.<Object>asList("a", "b"))));
        assertEquals("x", APStringKit.opt(" x "));
        // parseInt does not trim: " 12" is expected to give 0, while APTextViewKit.getInt trims "
        // 42 " and gives 42.
        assertEquals(0, APStringKit.parseInt(" 12"));
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        tv.setText(" 42 ");
        assertEquals(42, APTextViewKit.getInt(tv));
    }

    @Test
    public void boxCollectRunner() {
        assertEquals(Arrays.asList(1, 2), APBoxKit.boxArray(new int[] {1, 2}));
        assertFalse(APBoxKit.unboxBool(null));
        // Null boxes are expected to unbox to false and 0, so the sum is 0.
        assertEquals(0, APBoxKit.unboxInt(null) + APBoxKit.unboxFloat(null), 0);
        assertTrue(APCollectKit.arrayContains(new String[] {"a"}, "a"));
        assertTrue(APCollectKit.arrayContainsInt(new int[] {3}, 3));
        assertTrue(APCollectKit.arrayContainsStringCase(new String[] {"A"}, "a"));
        assertTrue(APCollectKit.emptyIfNull(null).isEmpty());
        String[] got = new String[1];
        // The value given to the constructor is expected to reach onRun when run() is called.
        new APRunner<String>("p") {
            @Override
            public void onRun(String p) {
                got[0] = p;
            }
        }.run();
        assertEquals("p", got[0]);
    }
}
