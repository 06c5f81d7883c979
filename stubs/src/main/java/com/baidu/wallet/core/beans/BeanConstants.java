// Stand-in for the wallet/pay SDK's BeanConstants: SDK-wide settings.
package com.baidu.wallet.core.beans;

public final class BeanConstants {
    public static final String VERSION_NO = "6.0.0";
    public static String CHANNEL_ID = "";
    public static String SDK_VERSION = "";
    public static final boolean INCLUDE_HCE = false;
    public static boolean isBalancePlugin = false;
    public static boolean isPluginSecurity = false;
    public static boolean mHasHomePage = false;
    public static boolean mTransRecordChcek = false;

    private BeanConstants() {
    }
}
