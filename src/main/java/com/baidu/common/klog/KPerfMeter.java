/*
 * Holds a private 80-dash separator string and a source-only IntDef annotation that limits marked
 * ints to 0, 1, 3 or 4.
 */
package com.baidu.common.klog;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KPerfMeter {
    /**
     * An 80-char array starts as all '\0', and each of those chars is replaced with '-'.
     */
    private static final String SEPARATOR = new String(new char[80]).replace("\0", "-");

    public static class KPerfMeterItem {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({0L, 1L, 3L, 4L})
        public @interface MeterItemType {
        }
    }
}
