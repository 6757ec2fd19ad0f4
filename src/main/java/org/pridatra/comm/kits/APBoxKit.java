/*
 * Converts between primitives and wrapper types, turning null wrappers into false, 0.0f or 0
 * instead of throwing on unboxing.
 */
package org.pridatra.comm.kits;

import java.util.ArrayList;
import java.util.List;

public class APBoxKit {

    /**
     * Copies each element in order; a null array throws NullPointerException in the for-each.
     */
    public static List<Integer> boxArray(int[] array) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int a : array) result.add(a);
        return result;
    }

    public static boolean unboxBool(Boolean value) {return value != null ? value : false;}

    public static float unboxFloat(Float value) {
        return value != null ? value : 0.0f;
    }

    public static int unboxInt(Integer value) {
        return value != null ? value : 0;
    }
}
