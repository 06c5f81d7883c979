/*
 * Declares JNI entry points into the anti_spam native library, which is loaded once when this
 * class initializes.
 */
package com.baidu.iknow.common.net;

import android.content.Context;

public class AntiSpamNative {

    static {
        // If loading fails, the class still initializes, and any later call to a native method
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("anti_spam");
        } catch (Error e) {
            // load failures are ignored
        }
    }

    public static native String nativeInitAntispam(Context mContext, String appkey, String model);

    public static native String nativeGetSign(String paramNames, String paramValues);

    public static native boolean nativeSetToken(Context context, String appKey, String model, String uid, String token);
}
