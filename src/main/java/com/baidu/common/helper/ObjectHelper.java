/*
 * A static helper with no instances; equals is never called on a null first argument.
 */
package com.baidu.common.helper;

/** Null-safe object helpers. */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
