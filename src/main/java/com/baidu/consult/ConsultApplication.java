/*
 * Boots the app's libraries in a fixed order when the process starts. It first works out whether
 * the running process is the main one, and only the main process checks for hot updates, refreshes
 * the user, loads app info and writes default preferences. Account data is initialized before the
 * steps that read the uid or bduss: the key-value cache suffix, statistics identity, push and
 * crash tags. A static instance stays reachable after onCreate. Image memory is released on
 * background trim levels and whenever InflaterHelper calls execute.
 */
package com.baidu.consult;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.common.helper.AppContext;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.klog.KStatWorker;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.common.kv.KvCache;
import com.baidu.common.kv.encrypt.EncryptedKvStore;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util2.ToastUtils;
import com.baidu.consult.wallet.WalletManager;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.kspush.manager.KsPushManager;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.net.AntiSpamManager;
import com.baidu.iknow.core.net.AppRequestInterceptor;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.hotupdate.HotUpdateService;
import com.baidu.iknow.imageloader.cache.Logger;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.share.ShareManager;
import com.baidu.iknow.yap.YapStarter;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.baidu.storage.StorageManager;
import com.baidu.ufosdk.UfoSDK;

import java.net.CookieManager;
import java.net.CookiePolicy;

import net.sqlcipher.database.SQLiteDatabase;

public class ConsultApplication extends KsBaseApplication implements InflaterHelper.LowMemoryExecutor {

    /**
     * Assigned at the start of onCreate, so getInstance returns null before the application is
     * created.
     */
    private static ConsultApplication sInstance;
    /**
     * Recomputed in onCreate before any init step runs, then passed to AntiSpamManager and
     * KLogManager so they can tell main from secondary processes.
     */
    protected boolean mIsMainProcess = true;
    private boolean mIsInitialized = false;
    public static ConsultApplication getInstance() {
        return sInstance;
    }

    public boolean getIsNewStart() {
        return mIsNewStart;
    }

    public void setIsNewStart(boolean isNewStart) {
        this.mIsNewStart = isNewStart;
    }

    /**
     * Defaults to false and is changed only through setIsNewStart.
     */
    private boolean mIsNewStart = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Loads the SQLCipher native libraries before the init steps below run.
        SQLiteDatabase.loadLibs(this);
        AppContext.appContext = this;
        String processName = AppEnvironment.getProcessName(this);
        String packageName = getPackageName();
        // An empty process name counts as the main process. For example, process
        // "com.baidu.consult:push" under package "com.baidu.consult" is not main, while
        // "com.baidu.consult" is.
        mIsMainProcess = TextUtils.isEmpty(processName) || processName.equals(packageName);

        // AppConfig must be initialized first because the hot-update parameters on the next line
        // read its cuid and channel.
        initCore();
        HotUpdateService
                .initParams(this, "YOUR_HOTUPDATE_APP_KEY", AppConfig.getCuid(), AppConfig.getChannel());
        if (mIsMainProcess) {
            HotUpdateService.checkUpdate(this);

        }

        //初始化用户信息
        initPassport();
        // Runs after initPassport because the cache suffix is the current account's uid.
        initCommon();
        initNetConfig();
        initNetworkLib();

        if (mIsMainProcess) {
            AntiSpamManager.tryInit();
            // 刷新当前用户信息
            AccountManager.getInstance().refreshUserInfo();
            AppInfoManager.getInstance().loadAppInfo();

            initPreferences();
        }

        initImageLoader();
        // Reads the account uid and bduss for the log identity, so it must stay after
        // initPassport.
        initStatistics();
        initStorage();

        initKsPush(this);

        initWallet();

        initCookies();

        // 注册低内存执行
        InflaterHelper.getInstance().register(this);

        ShareManager.getInstance().setContext(this);

        initCrab(processName);

        // 启动 startup
        new YapStarter(this).initStartups(null);

        StatService.setAppChannel(this, AppConfig.getChannel(), true);
        StatLog.setAppContext(getApplicationContext());

        // ufo初始化
        UfoSDK.init(this);

        StatLog.logAppLaunch();

        // 百度地图sdk初始化
        SDKInitializer.initialize(this);

        Logger.enabled = false;

        // Toast 初始化
        ToastUtils.init(this);
    }

    /**
     * Cookie 策略初始化：不接受任何 Cookie
     */
    private void initCookies() {
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
        // Installs this manager as the process-wide default CookieHandler, so java.net HTTP
        // connections that use the default neither store nor send cookies.
        CookieManager.setDefault(manager);
    }

    /**
     * 初始化网络相关的配置
     */
    private void initNetConfig() {
        AntiSpamManager.init(this, mIsMainProcess);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes outside the primary dex can
        // load during startup.
        MultiDex.install(base);
    }

    private void initCore() {
        AppConfig.init(this);

    }

    private void initStorage() {
        StorageManager.init(this);
    }

    private void initNetworkLib() {
        AppRequestInterceptor.init(this);
    }

    private void initPreferences() {
        // Sets both view preferences to true on every main-process start, overwriting any earlier
        // stored value.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean(getResources().getString(R.string.pref_key_enable_texture_view), true)
                .putBoolean(getResources().getString(R.string.pref_key_enable_surface_view), true)
                .apply();
    }


    private void initImageLoader() {
        ImageLoader.getInstance().init(this);
        // Both the placeholder and the error image use the same drawable.
        CustomImageView.Config.defaultResId = R.drawable.default_img;
        CustomImageView.Config.errorResId = R.drawable.default_img;
    }

    private void initCommon() {
        KvCache.init(EncryptedKvStore.newBuilder(this).build());
        KvCache.setSuffix(AccountManager.getInstance().getUid());
    }

    private void initStatistics() {
        KStatWorker.getInstance().init(this, AppConfig.statUrl, AppConfig.ruleUrl,
                AppConfig.getCuid(), AppConfig.getChannel(),
                AppEnvironment.getVersionName(), AppEnvironment.getVersionCode());
        KLogManager.getInstance().registerWorker(KStatWorker.getInstance()).init(this, "wenka", mIsMainProcess);
        KLogManager.getInstance().setIdentity(AccountManager.getInstance().getUid(),
                AccountManager.getInstance().getBduss());
    }

    public void initPassport() {
        AccountManager.getInstance().init(this);
    }

    private void initKsPush(Application application) {
        KsPushManager pushInstance = KsPushManager.getInstance();
        // Push is initialized only when an instance is returned. It receives the device CUID plus
        // the passport uid and bduss.
        if (pushInstance != null) {
            pushInstance.init(application, CommonParam.getCUID(application),
                    PassportManager.getInstance().getUid(), PassportManager.getInstance().getBduss());
        }
    }

    private void initWallet() {
        WalletManager.getInstance().init(this);
    }

    private void initCrab(String processName) {
        CrabSDK.init(this, "YOUR_CRAB_APP_KEY");
        CrabSDK.setChannel(AppConfig.getChannel());
        CrabSDK.setUsersCustomKV("uid", AccountManager.getInstance().getUid());
        CrabSDK.setUsersCustomKV("cuid", AppConfig.getCuid());
        CrabSDK.setUsersCustomKV("process", processName);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs for TRIM_MEMORY_BACKGROUND and higher levels such as MODERATE and COMPLETE. Lower
        // levels such as UI_HIDDEN or RUNNING_LOW do nothing here.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            ImageLoader.getInstance().releaseMemory();
            Runtime.getRuntime().gc();
        }
    }

    @Override
    public void execute() {
        ImageLoader.getInstance().releaseMemory();
        Runtime.getRuntime().gc();
    }
}
