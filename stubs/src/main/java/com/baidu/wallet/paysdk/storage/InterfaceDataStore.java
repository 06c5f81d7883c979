// Stand-in for the wallet/pay SDK's InterfaceDataStore: cached wallet interface data by key.
package com.baidu.wallet.paysdk.storage;

import android.content.Context;

import com.baidu.wallet.base.datamodel.AccountManager;

public final class InterfaceDataStore {
    private static final String PREFS = "wallet_interface";

    private InterfaceDataStore() {
    }

    public static String getLoginDataKey(Context context) {
        return "wallet_interface_logindata_" + AccountManager.getInstance(context).getBfbToken().hashCode();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
