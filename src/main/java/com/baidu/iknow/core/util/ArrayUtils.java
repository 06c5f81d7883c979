/*
 * Linear search helpers that return the index of the first match, or -1 when nothing matches.
 */
package com.baidu.iknow.core.util;

public class ArrayUtils {

    public static <T> int indexOf(T[] items, T target) {
        for (int i = 0; i < items.length; i += 1) {
            // Objects are compared with ==, so an equal but distinct instance is not found.
            if (items[i] == target) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(int[] items, int target) {
        for (int i = 0; i < items.length; i += 1) {
            if (items[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
