/*
 * String helpers; capitalize, opt and parseInt map null or empty input to an empty string or zero
 * instead of throwing.
 */
package org.pridatra.comm.kits;

import android.text.TextUtils;

import java.util.Enumeration;

public class APStringKit {

    public static String capitalize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // Upper-cases the first character and lower-cases the rest, using the default locale:
        // "hELLO" becomes "Hello".
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    public static String join(CharSequence delimiter, Enumeration<Object> elements) {
        StringBuilder result = new StringBuilder();

        while (elements.hasMoreElements()) {
            result.append(elements.nextElement()).append(delimiter);
        }
        // Every element was followed by a delimiter, so the last one is cut: elements a and b with
        // "," build "a,b," and then "a,b".
        if ((result.length() > 0) && (delimiter.length() > 0)) {
            result.setLength(result.length() - delimiter.length());
        }

        return result.toString();
    }

    public static String opt(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.trim();
    }

    public static int parseInt(String s) {
        try {
            if (s != null) {
                // Non-numeric or out-of-range text such as "12x" is caught and returns 0, the same
                // as null.
                return Integer.parseInt(s);
            }
        } catch (Exception ignored) { ; }
        return 0;
    }

    public static String join(CharSequence delimiter, Iterable<? extends CharSequence> elements) {
        StringBuilder result = new StringBuilder();
        boolean firstTime = true;

        for (CharSequence element : elements) {
            if (firstTime) {
                firstTime = false;
            } else {
                result.append(delimiter);
            }

            result.append(element);
        }

        return result.toString();
    }
}
