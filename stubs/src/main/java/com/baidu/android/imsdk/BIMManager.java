// Stand-in for the IM SDK's BIMManager (com.baidu.android.imsdk, not served by Maven Central):
// set-up, the IM login of an account (answered on the main looper) and the studio conversations.
package com.baidu.android.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.account.LoginManager;

import java.util.concurrent.atomic.AtomicLong;

public final class BIMManager {

    public enum CATEGORY {
        SINGLEPERSON, GROUP, STUDIO
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final AtomicLong CHAT_IDS = new AtomicLong(1);
    private static volatile boolean initialised;
    private static volatile boolean debug;
    private static volatile int productLine;

    private BIMManager() {
    }

    public static void setProductLine(Context context, int line) {
        productLine = line;
    }

    public static boolean init(Context context, long appId, int env) {
        initialised = true;
        return true;
    }

    public static void enableDebugMode(boolean enable) {
        debug = enable;
    }

    public static String getLoginUser() {
        return LoginManager.getInstance(null).getUid();
    }

    /** Logs an account in; fails with code 1 before init or without a user id. */
    public static void login(final String uid, String userName, final ILoginListener listener) {
        final LoginManager manager = LoginManager.getInstance(null);
        final boolean ok = initialised && !TextUtils.isEmpty(uid);
        if (ok) {
            manager.setUid(uid);
            manager.setCurrentState(LoginManager.LoginState.LOGINED);
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(ok ? 0 : 1, ok ? "ok" : "not initialised or no user");
            }
        });
    }

    public static void logout(final ILoginListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance(null).setCurrentState(LoginManager.LoginState.NOT_LOGIN);
                if (listener != null) {
                    listener.onLogoutResult(0, "ok");
                }
            }
        });
    }

    public static BIMConversation getConversation(String contacter, CATEGORY category, String groupId, int loginType) {
        if (TextUtils.isEmpty(contacter)) {
            return null;
        }
        return new BIMConversation(contacter, category, groupId, loginType, CHAT_IDS.getAndIncrement());
    }
}
