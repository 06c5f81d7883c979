// Stand-in for the wallet/pay SDK's account store: the wallet user's login type and token as
// the host app hands them over, kept in the app's preferences.
package com.baidu.wallet.base.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountManager {
    private static final String PREFS = "wallet_account";
    private static AccountManager instance;
    private final Context context;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public static AccountManager getInstance(Context context, User user) {
        return getInstance(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void sync(User user) {
        if (user != null) {
            saveBdussOrToken(user.loginType, user.token);
        }
    }

    public void saveBdussOrToken(int loginType, String token) {
        prefs().edit().putInt("login_type", loginType).putString("token", token).apply();
    }

    public void saveBduss(String bduss) {
        prefs().edit().putString("token", bduss).apply();
    }

    public String getBfbToken() {
        return prefs().getString("token", "");
    }

    public int getLoginType() {
        return prefs().getInt("login_type", -1);
    }

    public String getFileNamePrefix() {
        return getBfbToken().hashCode() + "_";
    }

    public void logout() {
        prefs().edit().clear().apply();
    }

    public class User {
        public final int loginType;
        public final String token;

        public User(int loginType, String token) {
            this.loginType = loginType;
            this.token = token;
        }
    }
}
