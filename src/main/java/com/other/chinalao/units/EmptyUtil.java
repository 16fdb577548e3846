/*
 * Null, empty and whitespace-only strings such as "  " all count as empty.
 */
package com.other.chinalao.units;

public class EmptyUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
