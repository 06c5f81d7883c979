/*
 * Returns whole seconds since boot. The long division runs before the +0.5, so 1999 ms gives 1.
 */
package com.baidu.consult.core.util2;

import android.os.SystemClock;

public class TimeUtils {

    public static long getElapsedRealtimeSeconds() {
        return (long) (SystemClock.elapsedRealtime() / 1000L * 1.0f + 0.5);
    }

}
