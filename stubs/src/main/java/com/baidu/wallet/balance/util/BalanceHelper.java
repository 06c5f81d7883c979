// Stand-in for the wallet/pay SDK's BalanceHelper: the balance screen's remembered tip and last
// balance entry time.
package com.baidu.wallet.balance.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class BalanceHelper {
    private static final String PREFS = "wallet_balance";

    private BalanceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isTipShown(Context context) {
        return prefs(context).getBoolean("tip_shown", false);
    }

    public static void setTipShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("tip_shown", shown).apply();
    }

    public static void saveRecvCreateTime(Context context, String time) {
        prefs(context).edit().putString("recv_create_time", time).apply();
    }

    public static String getLastCreateTime(Context context) {
        return prefs(context).getString("recv_create_time", "");
    }

    public static void release(Context context) {
    }
}
