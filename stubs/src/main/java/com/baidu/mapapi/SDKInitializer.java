// Stands in for the maker's map SDK (com.baidu.mapapi): start-up of the SDK; the stand-in needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        // Only sets a flag; the library's initialize also loads its map engine.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
