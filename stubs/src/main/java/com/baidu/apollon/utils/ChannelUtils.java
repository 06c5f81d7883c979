// Stand-in for the wallet/pay SDK's ChannelUtils: keeps the business parameters it is given.
package com.baidu.apollon.utils;

public final class ChannelUtils {
    private static String sdkVersion;
    private static boolean debug;

    private ChannelUtils() {
    }

    public static void initBussinessParams(String version, boolean isDebug) {
        sdkVersion = version;
        debug = isDebug;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
}
