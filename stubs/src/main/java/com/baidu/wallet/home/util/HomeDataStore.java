// Stand-in for the wallet/pay SDK's HomeDataStore: the times the wallet home compares the balance
// against.
package com.baidu.wallet.home.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class HomeDataStore {
    private static final String PREFS = "wallet_home";

    private HomeDataStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getPendingBalanceTime(Context context) {
        return prefs(context).getLong("pending_balance", 0L);
    }

    public static void setPendingBalanceTime(Context context, long time) {
        prefs(context).edit().putLong("pending_balance", time).apply();
    }

    public static long getPendingVirtualTime(Context context) {
        return prefs(context).getLong("pending_virtual", 0L);
    }

    public static void setPendingVirtualTime(Context context, long time) {
        prefs(context).edit().putLong("pending_virtual", time).apply();
    }

    public static void setBalanceTime(Context context, long time) {
        prefs(context).edit().putLong("balance", time).apply();
    }

    public static void setVirtualTime(Context context, long time) {
        prefs(context).edit().putLong("virtual", time).apply();
    }
}
