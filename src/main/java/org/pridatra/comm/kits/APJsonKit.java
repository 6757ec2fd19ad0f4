/*
 * Helpers around org.json that build, read, copy and print JSON without throwing to the caller.
 * Many methods catch JSONException and other failures, then skip the write or fall back to an
 * empty object, an empty array or compact text. Conversions from maps, properties and collections
 * pass through the put overloads, which choose a JSON type from the value's runtime class and
 * store null as an empty string.
 */
package org.pridatra.comm.kits;

import android.text.TextUtils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APJsonKit {

    /**
     * Each item is stored as its toString text, so numbers and nested objects become strings.
     */
    public static JSONArray arrayFromItems(Iterable<?> items) {
        JSONArray jsa = new JSONArray();
        for (Object item : items) {
            jsa.put(item.toString());
        }
        return jsa;
    }

    public static JSONArray arrayFromItems(Enumeration<?> items) {
        JSONArray jsa = new JSONArray();
        while (items.hasMoreElements()) {
            jsa.put(items.nextElement().toString());
        }
        return jsa;
    }

    /**
     * Removes index 0 until the array is empty, shifting the rest down each time.
     */
    public static void clear(JSONArray array) {
        while (array.length() > 0) {
            array.remove(0);
        }
    }

    public static void clear(JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    /**
     * A missing key is detected by get throwing JSONException.
     */
    public static boolean contains(JSONObject obj, String key) {
        try {
            obj.get(key);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Reads a JSON-RPC error member; returns 0 when there is no error object or it has no integer
     * code.
     */
    public static int jsonrpcErrorCode(JSONObject result) {
        JSONObject error = result.optJSONObject("error");
        if (error != null) {
            return error.optInt("code", 0);
        }
        return 0;
    }

    public static String jsonrpcErrorMessage(JSONObject result) {
        JSONObject error = result.optJSONObject("error");
        if (error != null) {
            return error.optString("message", "");
        }
        return "";
    }
    /**
     * Null values become empty strings, Enumeration and Iterable values become string arrays
     * (Enumeration is checked first), and every other value becomes its toString text.
     */
    public static JSONObject objectFromMap(Map<String, ?> items) {
        JSONObject jso = new JSONObject();
        for (String key : items.keySet()) {
            Object value = items.get(key);
            if (value == null) {
                put(jso, key, "");
            } else if (value instanceof Enumeration) {
                put(jso, key, arrayFromItems((Enumeration) value));
            } else if (value instanceof Iterable) {
                put(jso, key, arrayFromItems((Iterable) value));
            } else {
                put(jso, key, value.toString());
            }
        }
        return jso;
    }

    public static JSONObject objectFromProps(Properties props) {
        JSONObject jso = new JSONObject();
        if (props != null) {
            // A key whose value fails to convert is skipped, and the rest are still copied.
            for (Object key : props.keySet()) {
                try {
                    put(jso, key.toString(), props.get(key).toString());
                } catch (Exception ignored) {
                }
            }
        }
        return jso;
    }

    /**
     * Case-insensitive after trimming: " YES ", "1" or a Boolean true give true, while a missing
     * key, "no" or 2 give false.
     */
    public static boolean optBool(JSONObject obj, String key) {
        Object val = obj.opt(key);
        String value = val != null ? val.toString().toLowerCase().trim() : "";
        return value.equals("true") || value.equals("yes") || value.equals("1");
    }

    /**
     * For a missing or non-array value, returns a new empty array that is not attached to obj, so
     * writes to it do not reach obj.
     */
    public static JSONArray optJSONArray(JSONObject obj, String key) {
        JSONArray arr = obj.optJSONArray(key);
        return arr != null ? arr : new JSONArray();
    }

    public static JSONObject optJSONObject(JSONObject obj, String key) {
        JSONObject rzt = obj.optJSONObject(key);
        return rzt != null ? rzt : new JSONObject();
    }

    /**
     * Empty or unparsable input yields an empty array instead of an error.
     */
    public static JSONArray parseArray(String arrayJson) {
        JSONArray rc = new JSONArray();
        if (!TextUtils.isEmpty(arrayJson)) {
            try {
                rc = new JSONArray(arrayJson);
            } catch (Exception ignored) {
            }
        }
        return rc;
    }

    public static JSONObject parseObject(String objectJson) {
        JSONObject rc = new JSONObject();
        if (!TextUtils.isEmpty(objectJson)) {
            try {
                rc = new JSONObject(objectJson);
            } catch (Exception ignored) {
            }
        }
        return rc;
    }

    public static void put(JSONObject obj, String key, Object val) {

        try {

            // Integer and Long keep their integral type, and any other Number is widened to
            // double, so a Float 1.5f becomes the double 1.5. A List becomes a JSONArray. A value
            // that put rejects, such as a NaN double, is dropped silently.
            if (val != null) {
                if (val instanceof Integer) {
                    obj.put(key, ((Integer)val).intValue());
                } else if (val instanceof Long) {
                    obj.put(key, ((Long)val).longValue());
                } else if (val instanceof Number) {
                    obj.put(key, ((Number)val).doubleValue());
                } else if (val instanceof Boolean) {
                    obj.put(key, ((Boolean)val).booleanValue());
                } else if (val instanceof List) {
                    obj.put(key, new JSONArray((List)val));
                } else {
                    obj.put(key, val);
                }
            } else {
                obj.put(key, "");
            }

        } catch (Exception ignored) {
        }
    }

    public static void put(JSONObject obj, String key, int val) {
        try {
            obj.put(key, val);
        } catch (Exception ignored) {
        }
    }

    public static void put(JSONObject obj, String key, long val) {
        try {
            obj.put(key, val);
        } catch (Exception ignored) {
        }
    }

    public static void put(JSONObject obj, String key, float val) {
        // Widening to double keeps the float's rounding: 0.1f is stored as 0.10000000149011612.
        double value = val;
        try {
            obj.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public static void putProperties(JSONObject obj, Properties props) {
        if (props != null) {
            for (Object key : props.keySet()) {
                // getProperty returns null for a non-String value, so such entries are stored as
                // empty strings.
                put(obj, key.toString(), props.getProperty(key.toString()));
            }
        }
    }

    /**
     * Stores the int as decimal text, for example 42 as "42".
     */
    public static void putStr(JSONObject obj, String key, int val) {
        try {
            obj.put(key, String.valueOf(val));
        } catch (Exception ignored) {
        }
    }

    public static JSONObject shallowCopy(JSONObject src) {
        return shallowCopy(src, "*");
    }

    public static JSONObject shallowCopy(JSONObject src, String keyPrefix) {

        JSONObject dst = new JSONObject();

        // A null, empty or "*" prefix copies every key; otherwise only keys that start with the
        // prefix (case-sensitive) are copied.
        boolean copyAll = keyPrefix == null || keyPrefix.isEmpty() || keyPrefix.equals("*");

        Iterator<String> keys = src.keys();

        while (keys.hasNext()) {

            String k = keys.next();
            Object v = src.opt(k);

            if (copyAll || k.startsWith(keyPrefix)) {
                try {
                    // Values are put as they are, so nested objects and arrays are shared with src
                    // and not cloned here.
                    dst.put(k, v);
                } catch (JSONException ignored) {
                }
            }
        }

        return dst;
    }

    /**
     * Null gives "{}". Pretty output uses a four-space indent, and if that formatting throws, the
     * compact form is returned.
     */
    public static String stringify(JSONObject jso, boolean pretty) {

        if (jso != null) {
            try {
                return pretty ? jso.toString(4) : jso.toString();
            } catch (Exception ignored) {
                return jso.toString();
            }
        }

        return "{}";
    }

    /**
     * Always indents by four spaces and falls back to compact text if that throws.
     */
    public static String toString(JSONArray jsonArray) {
        try {
            return jsonArray.toString(4);
        } catch (Exception ignored) {
            return jsonArray.toString();
        }
    }

    public static String toString(JSONObject jso) {
        try {
            return jso.toString(4);
        } catch (Exception ignored) {
            return jso.toString();
        }
    }

    /**
     * Null gives "[]"; otherwise it makes the same pretty-or-compact choice, with the same
     * fallback, as the object form.
     */
    public static String stringify(JSONArray jsa, boolean pretty) {

        if (jsa != null) {
            try {
                return pretty ? jsa.toString(4) : jsa.toString();
            } catch (Exception ignored) {
                return jsa.toString();
            }
        }

        return "[]";
    }
}
