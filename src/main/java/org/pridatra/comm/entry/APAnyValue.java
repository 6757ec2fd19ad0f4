/*
 * Holds one value as text, whatever type it was built from, and converts that text back when
 * asked. Equality and hashing compare only the stored string, so new APAnyValue(5) equals new
 * APAnyValue("5"). The numeric getters return 0 when the text does not parse.
 */
package org.pridatra.comm.entry;

//
// Entry类 - 任意类型数值
//
public class APAnyValue {
    /**
     * Never null: the String constructor maps null to "", and the other constructors store
     * String.valueOf output or a literal.
     */
    private String value;

    public APAnyValue(String newValue) {
        if (newValue == null) newValue = "";
        this.value = newValue;
    }
    public APAnyValue() {
        this("");
    }
    public APAnyValue(int newValue) {
        this.value = String.valueOf(newValue);
    }
    public APAnyValue(long newValue) {
        this.value = String.valueOf(newValue);
    }
    public APAnyValue(float newValue) {
        this.value = String.valueOf(newValue);
    }
    public APAnyValue(boolean newValue) {
        this.value = newValue ? "true" : "false";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof APAnyValue && this.value.equals(((APAnyValue)other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    public boolean getBoolValue() {
        // Only the exact lowercase text "true" reads as true; "TRUE", "1" or "" give false.
        return "true".equals(value);
    }
    public float getFloatValue() {
        // A parse failure returns 0.0f instead of throwing, so "" and "0" both read as zero.
        try {
            return Float.parseFloat(value);
        } catch (Exception ignored) {}
        return 0.0f;
    }
    public int getIntValue() {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {}
        return 0;
    }
    public long getLongValue() {
        try {
            return Long.parseLong(value);
        } catch (Exception ignored) {}
        return 0;
    }
    public String getStringValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
