// Stand-in for the wallet/pay SDK's RemotePayHelper: reads order parameters out of the trade info
// ("a=1&b=2") and logs the remote pay steps.
package com.baidu.wallet.base.remotepay;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class RemotePayHelper {
    private RemotePayHelper() {
    }

    public static String getOrderParam(String tradeInfo, String name) {
        if (tradeInfo == null || name == null) {
            return "";
        }
        for (String pair : tradeInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }

    public static void logRemotePay(Context context, String step, String tradeInfo, Map<String, String> extData,
            String packageName, String result) {
        Log.d("RemotePay", step + " " + packageName + " " + result);
    }
}
