package com.baidu.iknow.core.kspush.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.iknow.core.support.AppConfig;
import com.baidu.kspush.common.Config;
import com.baidu.kspush.pushbase.PushManager;

/**
 * The app's side of KsPush: init (from ConsultApplication) points the push SDK at the lcs host and
 * the check, ping, pull and reconnect settings of AppConfig (iknow.properties, lcs.properties),
 * starts it with timed messages on; register (from IndexActivity) and bindAccount (from
 * AccountManager, on login and logout) bind the current account to this device.
 */
public class KsPushManager {

    private static final KsPushManager sInstance = new KsPushManager();

    private boolean mInited;

    private KsPushManager() {
    }

    public static KsPushManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String cuid, String uid, String bduss) {
        if (mInited || !AppConfig.lcsEnabled) {
            return;
        }
        try {
            Config.sLcsHost = AppConfig.getLcsHost();
            Config.sHttpHost = AppConfig.getHost();
        } catch (RuntimeException e) {
            // AppConfig not loaded: the SDK keeps its own hosts
        }
        Config.sNetworkChangeDelay = AppConfig.networkChangeDelay;
        Config.sMaxCheckAliveInterval = AppConfig.checkInterval;
        Config.sMinPullInterval = AppConfig.pullMinInterval;
        Config.sMinPingInterval = AppConfig.pingMinInterval;
        Config.sPingTimeoutLimit = AppConfig.pingTimeoutLimit;
        Config.sReconnectLimit = AppConfig.reconnectLimit;
        Config.sReconnectResetInterval = AppConfig.reconnectResetInterval;
        Config.sNoMsgAutoReconnectInterval = AppConfig.noMsgAutoReconnectInterval;
        PushManager.getInstance().init(context, cuid, uid, bduss);
        PushManager.getInstance().enableDateMessage(context, true);
        mInited = true;
    }

    /** At the index screen: binds the current account, as bindAccount. */
    public void register(String uid, String bduss) {
        bindAccount(uid, bduss);
    }

    /**
     * Binds the account to this device and, for a signed-in account, pulls what was pushed while
     * the app was away (the pull also tells the lcs server whose connection this is). Empty uid and
     * bduss unbind the device from any account.
     */
    public void bindAccount(String uid, String bduss) {
        if (!mInited) {
            return;
        }
        PushManager.changeAccount(uid == null ? "" : uid, TextUtils.isEmpty(bduss) ? "" : bduss, null);
        if (!TextUtils.isEmpty(bduss)) {
            PushManager.pull(true, bduss, true);
        }
    }
}
