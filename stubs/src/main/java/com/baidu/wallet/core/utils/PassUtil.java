// Stand-in for the wallet/pay SDK's PassUtil: the login re-check ("normalize") that the pass
// service would run. No pass service stands behind it, so a session is never normalized: the
// callback hears false unless a registered normalizer reports success.
package com.baidu.wallet.core.utils;

import android.content.Context;

import java.util.Map;

public final class PassUtil {
    private static IPassNormalize registered;

    private PassUtil() {
    }

    public static void registerPassNormalize(IPassNormalize normalize) {
        registered = normalize;
    }

    public static void onCreate() {
    }

    public static void passNormalized(Context context, String msg, int type, PassNormalize callback) {
        if (callback != null) {
            callback.onNormalize(context, type, null);
        }
    }

    public interface IPassNormalize {
        boolean onNormalize(Context context, int type, Map<String, String> map);
    }

    public static class PassNormalize implements IPassNormalize {
        @Override
        public boolean onNormalize(Context context, int type, Map<String, String> map) {
            return registered != null && registered.onNormalize(context, type, map);
        }
    }
}
