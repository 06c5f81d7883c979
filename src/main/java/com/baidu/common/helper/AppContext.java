/*
 * Static holders for the shared application Context and a debug flag.
 */
package com.baidu.common.helper;

import android.content.Context;

public class AppContext {
    public static Context appContext;

    public static boolean debugFlag;
}
