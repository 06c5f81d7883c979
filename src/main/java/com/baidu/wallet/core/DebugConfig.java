/*
 * A lazily created singleton reads and writes one string, under the key environment, in a private
 * preferences file. It reads as online until changeQA or changeOnline stores a value.
 */
package com.baidu.wallet.core;

import android.content.Context;

/**
 * Which wallet environment the SDK talks to: the online one or the QA one. The choice is kept in
 * the app's preferences.
 */
public final class DebugConfig {
    public static final String ENVIRONMENT_ONLINE = "online";
    public static final String ENVIRONMENT_QA = "QA";
    private static final String PREFS = "wallet_debug_config";
    private static DebugConfig instance;
    private final Context context;

    private DebugConfig(Context context) {
        // Keeps the application context when there is one, so the process-long singleton does not
        // hold on to the first caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two threads cannot both create an instance; the context of the first call is
     * kept and later ones are ignored.
     */
    public static synchronized DebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DebugConfig(context);
        }
        return instance;
    }

    public String getEnvironment() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("environment", ENVIRONMENT_ONLINE);
    }

    private void setEnvironment(String environment) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so getEnvironment sees the new value immediately.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("environment", environment).apply();
    }

    public void changeQA() {
        setEnvironment(ENVIRONMENT_QA);
    }

    public void changeOnline() {
        setEnvironment(ENVIRONMENT_ONLINE);
    }
}
