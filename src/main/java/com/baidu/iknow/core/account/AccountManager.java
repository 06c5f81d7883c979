/*
 * Singleton that ties PassportManager login state to a cached user profile and four content
 * counts. Login, registration and relogin callbacks all lead to refreshUserInfo. That method
 * reloads the cached profile and counts, requests fresh ones, stores them, binds push to the
 * passport account and posts EventAccountRefresh. logout deletes the same stored keys, unbinds
 * push, logs out of passport, clears notifications and posts the same event. init must run first,
 * because it sets up PassportManager and the context used to clear notifications.
 */
package com.baidu.iknow.core.account;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.baidu.common.kv.KvCache;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.api.UserCenterRequest;
import com.baidu.iknow.core.model.UserCenterV1Data;
import com.baidu.iknow.core.model.UserCenterV1Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.storage.EntityStore;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.iknow.passport.response.ILoginHandler;
import com.baidu.iknow.passport.response.IRegistHandler;
import com.baidu.iknow.passport.response.PageActionListener;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

public class AccountManager {

    private static AccountManager instance = new AccountManager();
    private LoginHandler loginHandler;
    private PageActionListener accountListener;
    private RegistHandler registHandler;
    /**
     * Null until refreshUserInfo loads or fetches a profile, and null again after logout.
     * isLoggedIn depends on it.
     */
    private UserDetail userDetail;
    /**
     * Milliseconds of the last login started by refreshAccount. It starts at 0, so the first call
     * is never throttled.
     */
    private long lastRefreshTime;
    private Context context;
    private int topicCount = 0;
    private int articleCount = 0;
    private int videoCount = 0;
    private int liveCount = 0;

    public static AccountManager getInstance() {
        return instance;
    }

    private AccountManager() {
        loginHandler = new LoginHandler();
        registHandler = new RegistHandler();
        accountListener = new AccountListener();
    }

    public void init(Context context) {
        this.context = context;
        String clientId = "baidu_consult";
        boolean debugable = AppEnvironment.isDebuggable();
        PassportManager.getInstance().init(context, clientId,"1", "YOUR_APP_SIGN_KEY", debugable,0);
        PassportManager.getInstance().setRegistHandler(registHandler);
    }

    public void refreshAccount(Context context) {
        long now = System.currentTimeMillis();
        long diff = now - lastRefreshTime;
        // Calls within 1000 ms of the last started login are dropped. For example, a second call
        // 400 ms later returns here.
        if (diff < 1000) {
            return;
        }
        if (isLoggedIn()) {
            return;
        }
        PassportManager manager = PassportManager.getInstance();
        // If passport is logged in but no profile is loaded, that session is cleared silently
        // before a fresh login starts.
        if (manager.isLogin()) {
            logout(false);
        }
        manager.startLogin(context, loginHandler);
        lastRefreshTime = now;
    }

    public void logout(boolean notify) {
        userDetail = null;
        // These are the keys refreshUserInfo reads and writes. Any new stored value needs its key
        // deleted here too.
        EntityStore.deleteEntity("userkey");
        EntityStore.deleteEntity("topic_count_key");
        EntityStore.deleteEntity("essay_count_key");
        EntityStore.deleteEntity("video_count_key");
        EntityStore.deleteEntity("live_count_key");
        unbindPush();
        PassportManager.getInstance().logout();
        //清空数据同时，清空通知栏消息
        NotificationManagerCompat.from(context).cancelAll();
        // userChanged is reported as true. The second argument, which refreshUserInfo fills with
        // sessionExpired, carries the caller's notify flag.
        EventBindingLocator.getNotifyAll(EventAccountRefresh.class).onAccountRefresh(true, notify);
    }

    public boolean isLoggedIn() {
        // Both conditions must hold, so a passport login without a loaded profile counts as logged
        // out. isSessionExpired checks only passport.
        return PassportManager.getInstance().isLogin() && userDetail != null;
    }

    public void addListener(String scene) {
        // Empty scenes and scenes containing "userinfo" do not start a relogin.
        if (TextUtils.isEmpty(scene) || scene.contains("userinfo")) {
            return;
        }
        PassportManager.getInstance().relogin(scene, accountListener);
    }

    public boolean isExpert() {
        // Only role 2 returns true. With no profile loaded the result is false.
        return getUserDetail() != null && getUserDetail().role == 2;
    }

    public void refreshUserInfo() {
        PassportManager manager = PassportManager.getInstance();
        if (!manager.isLogin()) {
            return;
        }
        // Cached values are loaded first so the getters have data while the request is pending.
        // Any count that is missing from KvCache reads as 0.
        userDetail = (UserDetail) EntityStore.loadEntity("userkey", UserDetail.class);
        topicCount = KvCache.getInt("topic_count_key", 0);
        articleCount = KvCache.getInt("essay_count_key", 0);
        videoCount = KvCache.getInt("video_count_key", 0);
        liveCount = KvCache.getInt("live_count_key", 0);
        UserCenterRequest request = new UserCenterRequest();
        request.sendWithCallback(new NetResult.Callback<UserCenterV1Model>() {
            @Override
            public void onComplete(NetResult<UserCenterV1Model> result) {
                boolean userChanged = false;
                boolean sessionExpired = false;
                if (result.isSuccess()) {
                    UserCenterV1Model model = result.data;
                    UserCenterV1Data data = model.data;
                    if (data != null && data.userInfo != null) {
                        UserDetail userDetail = data.userInfo;
                        // The new profile is compared with the previous one before it is
                        // overwritten below. A first fetch after logout, with no profile, counts
                        // as changed.
                        userChanged = AccountManager.this.userDetail == null
                                || !userDetail.userId.equals(AccountManager.this.userDetail.userId);
                        AccountManager.this.userDetail = userDetail;
                        AccountManager.this.topicCount = data.topicCnt;
                        AccountManager.this.articleCount = data.articleCnt;
                        AccountManager.this.videoCount = data.videoCnt;
                        AccountManager.this.liveCount = data.liveCnt;
                        EntityStore.saveEntity("userkey", AccountManager.this.userDetail);
                        KvCache.putInt("topic_count_key", AccountManager.this.topicCount);
                        KvCache.putInt("essay_count_key", AccountManager.this.articleCount);
                        KvCache.putInt("video_count_key", AccountManager.this.videoCount);
                        KvCache.putInt("live_count_key", AccountManager.this.liveCount);
                        // Push is rebound on every successful fetch, not only when the user
                        // changes.
                        AccountManager.this.bindPush();
                        if (userChanged) {
                            KLogManager.getInstance().setIdentity(AccountManager.getInstance().getUid(), AccountManager
                                    .getInstance()
                                    .getBduss());
                            //重新登录，清空消息通知栏里的消息
                            NotificationManagerCompat.from(AccountManager.this.context).cancelAll();
                        }
                    }
                } else {
                    // A failed fetch with no profile loaded logs out silently. Error number 4 also
                    // logs out, this time with notify set, and marks the session expired. With no
                    // profile and error 4, both calls run.
                    if (AccountManager.this.userDetail == null) {
                        logout(false);
                    }
                    if (result.error.getErrorNo() == 4) {
                        logout(true);
                        sessionExpired = true;
                    }
                }
                // The event is posted on every completion. A failure, or a response without
                // userInfo, sends false for userChanged.
                EventBindingLocator.getNotifyAll(EventAccountRefresh.class).onAccountRefresh(userChanged,
                        sessionExpired);
            }
        });
    }

    public void bindPush() {
        com.baidu.iknow.core.kspush.manager.KsPushManager pushManager =
                com.baidu.iknow.core.kspush.manager.KsPushManager.getInstance();
        PassportManager manager = PassportManager.getInstance();
        pushManager.bindAccount(manager.getUid(), manager.getBduss());
    }

    public void unbindPush() {
        com.baidu.iknow.core.kspush.manager.KsPushManager pushManager =
                com.baidu.iknow.core.kspush.manager.KsPushManager.getInstance();
        // Binding an empty uid and bduss is how push is detached from the account.
        pushManager.bindAccount("", "");
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public Integer getTopicCount() {
        return topicCount;
    }

    public boolean hasTopics() {
        return topicCount > 0;
    }

    public Integer getArticleCount() {
        return articleCount;
    }

    public Integer getVideoCount() {
        return videoCount;
    }

    public Integer getLiveCount() {
        return liveCount;
    }

    public String getUid() {
        PassportManager manager = PassportManager.getInstance();
        return manager.getUid();
    }

    public String getBduss() {
        PassportManager manager = PassportManager.getInstance();
        return manager.getBduss();
    }

    public String getUserName() {
        PassportManager manager = PassportManager.getInstance();
        return manager.getDisplayName();
    }

    class LoginHandler implements ILoginHandler {
        @Override
        public void login(String uid, String bduss, int errno) {
            // errno is ignored here. refreshUserInfo itself returns early when passport reports no
            // login.
            refreshUserInfo();
        }
    }

    class RegistHandler implements IRegistHandler {
        @Override
        public void login(String uid, String bduss) {
            refreshUserInfo();
        }
    }

    class AccountListener implements PageActionListener {
        @Override
        public void onPrimaryAction() {
            refreshUserInfo();
        }

        @Override
        public void onSecondaryAction() {

        }

        @Override
        public void onItemSelected(int sub) {
            // Logs out silently, then starts a new login with the application context.
            // refreshAccount's 1000 ms throttle can still skip that login.
            logout(false);
            AccountManager.this.refreshAccount(KsBaseApplication.getInstance());
        }
    }

    public boolean isSessionExpired() {
        PassportManager manager = PassportManager.getInstance();
        // Unlike isLoggedIn, this ignores whether a profile is loaded.
        return !manager.isLogin();
    }

    public String getPassportValue(String url) {
        PassportManager manager = PassportManager.getInstance();
        return manager.getTplStoken(url);
    }
}
