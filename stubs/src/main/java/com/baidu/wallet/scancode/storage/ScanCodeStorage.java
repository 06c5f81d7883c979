// Stand-in for the wallet/pay SDK's scan code storage: the pay types the wallet service answered
// (kept as JSON in the app's preferences), the chosen one (counted from 1: balance first, then
// the cards) and the pay code shown.
package com.baidu.wallet.scancode.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class ScanCodeStorage {
    private static final String PREFS = "wallet_scancode";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ScanCodeStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePayTypeInfo(GetPayTypeInfoResponse info, Context context) {
        prefs(context).edit().putString("pay_type_info", info == null ? null : new Gson().toJson(info)).apply();
    }

    public static GetPayTypeInfoResponse getPayTypeInfo(Context context) {
        String json = prefs(context).getString("pay_type_info", null);
        return json == null ? null : new Gson().fromJson(json, GetPayTypeInfoResponse.class);
    }

    /** The pay types in list order: balance first, then each card. */
    private static List<O2OBankInfo> entries(O2OPayStyleInfo pay) {
        List<O2OBankInfo> list = new ArrayList<>();
        if (pay == null) {
            return list;
        }
        if (pay.balance != null) {
            O2OBankInfo balance = new O2OBankInfo();
            balance.enabled = pay.balance.enabled;
            balance.display_name = pay.balance.display_name;
            balance.selected = pay.balance.selected;
            balance.isBankCard = false;
            balance.pay_type = "1";
            list.add(balance);
        }
        if (pay.easypay != null) {
            for (O2OBankInfo card : pay.easypay) {
                if (card != null) {
                    list.add(card);
                }
            }
        }
        return list;
    }

    /** The 1-based position of the entry the service marked selected, or 1. */
    public static int getSelectedIndex(O2OPayStyleInfo pay) {
        List<O2OBankInfo> list = entries(pay);
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).selected)) {
                return i + 1;
            }
        }
        return 1;
    }

    public static void saveCheckedIndex(int index, Context context) {
        prefs(context).edit().putInt("checked_index", index).apply();
    }

    public static int getCheckedIndex(Context context) {
        return prefs(context).getInt("checked_index", 1);
    }

    /** The entry at the 1-based position, or null. */
    public static O2OBankInfo getBankInfo(int index, Context context) {
        GetPayTypeInfoResponse info = getPayTypeInfo(context);
        List<O2OBankInfo> list = entries(info == null ? null : info.pay);
        return index >= 1 && index <= list.size() ? list.get(index - 1) : null;
    }

    public static String getAddCardStatus(Context context) {
        GetPayTypeInfoResponse info = getPayTypeInfo(context);
        return info == null ? null : info.add_card_status;
    }

    /** A new 18-digit pay code, kept as the saved one. */
    public static String generatePayCode(Context context) {
        StringBuilder sb = new StringBuilder("28");
        while (sb.length() < 18) {
            sb.append(RANDOM.nextInt(10));
        }
        String code = sb.toString();
        prefs(context).edit().putString("pay_code", code).apply();
        return code;
    }

    public static String getSavedPayCode(Context context) {
        return prefs(context).getString("pay_code", "");
    }

    public static void clearPayCodeData(Context context) {
        prefs(context).edit().clear().apply();
    }
}
