// Stand-in for the device-parameter SDK (com.baidu.android.common.util.CommonParam): the CUID is a
// random id made on first use and kept in the app's preferences, so it stays the same per install.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CommonParam {

    private static final String PREFS = "common_param";
    private static final String KEY_CUID = "cuid";

    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString(KEY_CUID, null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase() + "|0";
            prefs.edit().putString(KEY_CUID, cuid).apply();
        }
        return cuid;
    }
}
