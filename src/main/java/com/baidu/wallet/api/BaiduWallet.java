/*
 * Acts as the entry point a host app uses to reach the wallet: it keeps the host's login listener,
 * and most public operations first copy the login state into the account store, record statistics,
 * then hand off to the pay singleton or the service controller. Payment, card binding, real-name
 * and password calls share one pattern: when the listener reports a login, the login type and
 * token go into the caller's parameter map and the call proceeds; otherwise login is requested and
 * the same call runs from its success callback, while a failed login reports a fixed code.
 * initWallet must run first, because many methods do nothing, fail or return false while
 * walletListener is null. Two network fetches post results through one shared main-thread Handler,
 * and getWalletOuterInterface also caches what it receives and returns the last stored copy
 * straight away.
 */
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.UserInfoQueryListener;
import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.ChannelUtils;
import com.baidu.apollon.utils.FileCopyUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.JsonUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.apollon.utils.support.Base64;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;
import com.baidu.wallet.startup.WalletStartup;
import com.baidu.wallet.BaiduWalletServiceController;
import com.baidu.wallet.base.remotepay.RemotePayHelper;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.StatSettings;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.home.beans.WalletHomeBeanFactory;
import com.baidu.wallet.home.beans.HomeTabBean;
import com.baidu.wallet.home.datamodel.HomeTabResponse;
import com.baidu.wallet.passport.LoginImpl;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.WalletInterfaceBean;
import com.baidu.wallet.paysdk.datamodel.PrecashierCreateOrderResponse;
import com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse;
import com.baidu.wallet.paysdk.lightapp.LightappBrowseActivity;
import com.baidu.wallet.paysdk.storage.InterfaceDataStore;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.rnauth.RNAuthCallBack;
import com.gieseckedevrient.android.HceLibraryPath;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide facade reached through getInstance; all host-facing state lives in the single
 * instance plus a few static fields, so settings made through one caller affect every other
 * caller.
 */
public final class BaiduWallet {

    /**
     * Service IDs passed to accessWalletService or, as decimal strings, to gotoWalletService and
     * invokeHostNative; for example "16" parses to SERVICE_ID_RECORD.
     */
    public static final long SERVICE_ID_PHONE_CHARGE = 1;
    public static final long SERVICE_ID_SUPER_TRANSFER = 2;
    public static final long SERVICE_ID_WALLET_FINGER_PRINT = 3;
    public static final long SERVICE_ID_MY_BANK = 4;
    public static final long SERVICE_ID_WALLET_NO_PASS = 5;
    public static final long SERVICE_ID_BALANCE_WITHDRAW = 6;
    public static final long SERVICE_ID_SECURITY_CENETR = 8;
    public static final long SERVICE_ID_RECORD = 16;
    public static final long SERVICE_ID_BALANCE = 32;
    public static final long SERVICE_ID_COUPON = 64;
    public static final long SERVICE_ID_O2OPARSE = 128;
    // 二维码
    public static final long SERVICE_ID_WALLET_SCANCODE = 512;
    // NFC闪付
    public static final long SERVICE_ID_WALLET_NFC_CHARGE = 1024;
    public static final long SERVICE_ID_WALLET_O2OSCANNER = 2048;
    // 交通卡充值
    public static final long SERVICE_ID_WALLET_TRAFFIC = 4096;
    // 返现
    public static final long SERVICE_ID_WALLET_CASHBACK = 8192;
    // 聚合扫码
    public static final long SERVICE_ID_WALLET_OWNER_SCANCODE = 32768;
    // 钱包首页
    public static final long SERVICE_ID_WALLET_HOME = 16384;
    //HCE功能
    public static final long SERVICE_ID_WALLET_HCE = 64 * 1024L;
    public static final long SERVICE_ID_WALLET_PAY_SET = 60002L;
    public static final long SERVICE_ID_WALLET_PWD_SET = 60003L;
    public static final long SERVICE_ID_WALLET_HOME_FINANCE = 60004L;
    // 切换到宿主app进行反馈
    public static final long SERVICE_ID_HOST_FEEDBACK = 60001L;

    // 接口信息
    public static final long SERVICE_ID_OUTER_INTERFACE = -1000l;

    public static final int WALLET_REQUEST_CODE_O2OSCANNER = 1;
    public static final int WALLET_REQUEST_CODE_FEEDBACK = 2;

    public static final int RNAUTH_LOW_GRADE = 1;
    public static final int RNAUTH_MEDIUM_GRADE = 2;
    public static final int RNAUTH_HIGH_GRADE = 3;

    /**
     * Created lazily by getInstance on first use.
     */
    private static BaiduWallet instance;
    /**
     * Host login bridge set by initWallet; while it is null, isLogin is false, login fails at once
     * with -1, and startWallet returns false.
     */
    private IWalletListener walletListener;
    /**
     * Service controller fetched lazily by each method that opens a wallet page, so no setup step
     * is needed before those calls.
     */
    private BaiduWalletServiceController homeManager;
    private BaiduPay baiduPay;
    /**
     * Only set by the four-argument initWallet; checkSecurityEvn returns null until then.
     */
    private ISecurityListener securityListener;
    /**
     * Asset read by readInterfaceConfigAsset when no logged-out interface data has been stored
     * yet.
     */
    private static String interfaceConfigFile = "walletInterface.cfg";
    /**
     * Storage key for the logged-out part of the interface response; the logged-in part uses a key
     * from InterfaceDataStore.getLoginDataKey instead.
     */
    private static String unloginDataKey = "wallet_interface_unlogindata";
    /**
     * Main-thread handler created on first network fetch and shared by syncHometabData and
     * getWalletOuterInterface, so each of them cancels the other's pending posts.
     */
    private Handler handler;
    /**
     * getTpl returns this for the "walletapp" channel and sdkTpl for any other channel.
     */
    private static String appTpl = "baiduwalletapp";
    private static String sdkTpl = "bdwalletsdk";
    /**
     * Static guard so the statistics module is set up at most once, whichever entry point runs
     * first.
     */
    private static boolean statsInitialized;
    /**
     * Stays null unless setPassDomain is called; initSapiConfig then picks a domain from the debug
     * environment.
     */
    private Domain passDomain;

    /**
     * Application context saved by initWallet; it stays null if initWallet received a null
     * context, and handlerWalletError skips its statistics event in that case.
     */
    Context appContext;

    private BaiduWallet() {

    }

    /**
     * Lazily creates the shared instance; every later call returns that same object.
     */
    public static BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }

    /**
     * Only takes effect if called before initWallet(Context), because initSapiConfig reads
     * passDomain during that call and keeps whatever value it then holds.
     */
    public void setPassDomain(Domain passDomain) {
        this.passDomain = passDomain;
    }

    /**
     * Self-contained setup: configures the account SDK, then uses LoginImpl as the login bridge
     * and "simplify" as the channel, which is the combination isInnerPassLogin checks for.
     */
    public void initWallet(Context cxt) {
        this.initSapiConfig(cxt);
        this.initWallet(new LoginImpl(cxt), cxt, "simplify");
    }
    
    /**
     * The security listener is stored before delegating so checkSecurityEvn can use it as soon as
     * setup returns.
     */
    public void initWallet(IWalletListener walletlistener, Context cxt, String channelNo, ISecurityListener callback) {
        this.securityListener = callback;
        this.initWallet(walletlistener, cxt, channelNo);
    }
    
    /**
     * Stores the login bridge and channel, derives the SDK version string, registers the
     * login-change hook, then runs statistics and startup setup on a background thread.
     */
    public void initWallet(IWalletListener walletlistener, Context cxt, String channelNo) {
        this.walletListener = walletlistener;
        BeanConstants.CHANNEL_ID = channelNo;
        // The version string is built from the fixed prefix, VERSION_NO, "-Android-" and the
        // channel, so setting the channel first is required for it to carry the right value.
        BeanConstants.SDK_VERSION = "BaiduWallet-" + BeanConstants.VERSION_NO + "-Android-" + BeanConstants.CHANNEL_ID;

        // A null context is tolerated here, leaving appContext null; the background thread then
        // receives null for both statistics and startup.
        if (null != cxt) {
            this.appContext = cxt.getApplicationContext();
        }
        ChannelUtils.initBussinessParams(BeanConstants.SDK_VERSION, false);
        // Forwards normalized login maps to the host's onLoginChanaged; returning false leaves the
        // hook's own result at false each time.
        PassUtil.registerPassNormalize(new PassUtil.IPassNormalize() {

            @Override
            public boolean onNormalize(Context context, int from, Map<String, String> map) {
                LogUtil.logd("onNormalize ");
                if (walletListener != null) {
                    walletListener.onLoginChanaged(context, map);
                }
                return false;
            }
        });

        // This branch uses cxt directly, so with HCE included the context must not be null.
        if (BeanConstants.INCLUDE_HCE) {
            HceLibraryPath.getInstanse().setLibPath(
                    cxt.getFilesDir().getAbsolutePath());
        }
        // Statistics and startup setup run off the caller's thread; callers get control back
        // before they finish.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initStatistics(appContext);
                WalletStartup.init(appContext);
            }
        }, "walletInit").start();
    }

    /**
     * Builds the account SDK configuration with the chosen domain and registers it with
     * SapiAccountManager; it must run before LoginImpl is used, which is why initWallet(Context)
     * calls it first.
     */
    private void initSapiConfig(Context context) {
        // The environment picks the domain only when none was set through setPassDomain.
        boolean isDebug = false;
        if (passDomain == null) {
            passDomain = Domain.DOMAIN_ONLINE;
            String enviroment = DebugConfig.getInstance(context).getEnvironment();
            // Environment names compare case-insensitively: "qa" or "RD" select the test domains
            // and turn on debug, while any other value keeps the online domain with debug off.
            if ("QA"
                    .equalsIgnoreCase(enviroment)) {
                passDomain = Domain.DOMAIN_QA;
                isDebug = true;
            } else if ("RD"
                    .equalsIgnoreCase(enviroment)) {
                passDomain = Domain.DOMAIN_RD;
                isDebug = true;
            }
        }
        // Social binding is explicit, login sharing starts disabled, and SMS login and
        // configurable layouts are switched on; debug follows isDebug, so a domain set through
        // setPassDomain always builds with debug off.
        SapiConfiguration configuration = new SapiConfiguration.Builder(context).setProductLineInfo("bdwalletsdk", "1", "YOUR_PASS_APP_KEY").setRuntimeEnvironment(passDomain).setSocialBindType(BindType.EXPLICIT)
                .initialShareStrategy(LoginShareStrategy.DISABLED)
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.ON,Switch.ON,Switch.ON)).configurableViewLayout(Switch.ON)
                .debug(isDebug)
                .build();
        SapiAccountManager.getInstance().init(configuration);
    }

    /**
     * 启动钱包用户中心
     *
     * @return booleanfalse 请先调用initWallet 初始化
     */
    public boolean startWallet(Context cxt) {
        // Defaults to starting with an animation.
        return this.startWallet(cxt, true);
    }

    /**
     * 启动钱包用户中心
     *
     * @param withAnim 是否执行动画
     * @return booleanfalse 请先调用initWallet 初始化
     */
    public boolean startWallet(Context cxt, boolean withAnim) {
        // Requires initWallet first; the account store is synced with the host login before the
        // home screen opens, and the login state is logged as "1" or "0".
        boolean result = false;
        if (null != walletListener) {
            if (null == homeManager) {
                homeManager = BaiduWalletServiceController.getInstance();
            }
            saveToken(cxt);
            // Cleared before launch so later wallet screens are not treated as opened from a home
            // page.
            BeanConstants.mHasHomePage = false;
            homeManager.startHomeActivity(cxt, withAnim);
            initStatistics(cxt);
            PayStatisticsUtil.onEventWithValue(cxt, "welcomeActivityLoginStatus", isLogin() ? "1" :
                    "0");
            result = true;
        }
        return result;
    }

    /**
     * Payment-only setup handed to the pay singleton; unlike initWallet it sets no login listener,
     * so login checks stay false until initWallet also runs.
     */
    public void init(Context context, Map<String, String> data, InitCallBack initCallBack) {
        if (null == baiduPay) {
            baiduPay = BaiduPay.getInstance();
        }
        this.baiduPay.init(context, data, initCallBack);
        initStatistics(context);
    }

    /**
     * Idempotent: the first call with any context wins, and later calls do nothing even with a
     * different context.
     */
    private void initStatistics(Context context) {
        if (!statsInitialized) {
            statsInitialized = true;
            PayStatisticsUtil.initStatisticsModule(context, StatSettings.getInstance(context));
        }
    }

    /**
     * 远程收银台支付
     *
     * @param context
     *         上下文，不能为空
     * @param tradeInfo
     *         交易信息
     * @param payBack
     *         回调函数指针
     * @param extData
     *         额外的信息（如key_remote_pkg_name key_remote_where_to_back）,可选
     */
    public void doRemotePay(Context context, String tradeInfo, PayCallBack payBack,
            Map<String, String> extData) {
        // Returns without calling payBack when context or tradeInfo is missing.
        if (null == context || TextUtils.isEmpty(tradeInfo)) {
            return;
        }
        PayStatisticsUtil.onEventWithValues(context, "schemePayEnter",
                collectPayStatParams(tradeInfo, extData, context));
        RemotePayHelper.logRemotePay(context, "enter", tradeInfo, extData, context.getPackageName(), "");
        // Only a logged-in user gets userType and tokenValue filled in, and this writes into the
        // caller's extData when one was passed; without a login extData may stay null and
        // payWithLoginCheck supplies a map.
        if (BaiduWallet.getInstance().isLogin()) {
            Map<String, String> data;
            if (extData != null) {
                data = extData;
            } else {
                data = new HashMap<String, String>();
            }
            extData = data;
            // 传入了userType和tokenValue，就使用传入的值
            if (data.get("userType") == null || data.get("tokenValue") == null) {
                LogUtil.logd("loginType=" + getLoginType());
                data.put("userType", "" + getLoginType());
                data.put("tokenValue", getLoginToken());
            }
        }

        // The remote flag must be set before payWithLoginCheck, which reads it to choose between
        // remote and ordinary payment and to decide whether to return to the calling app on login
        // failure.
        PayDataCache.getInstance().setIsRemotePay(true);
        PayDataCache.getInstance().resetFromPrecashier();
        payWithLoginCheck(context, tradeInfo, payBack, extData);
    }

    public void doPrecashierPay(final Context context, final String tradeInfo,
            final PayCallBack payBack, final Map<String, String> extData,
            final PrecashierCreateOrderResponse mDirectPayResponse) {
        // Marks the payment as a local precashier payment before any login step, so the flags are
        // in place whether the payment runs now or after login.
        PayDataCache.getInstance().setIsRemotePay(false);
        PayDataCache.getInstance().setFromPreCashier();
        if (BaiduWallet.getInstance().isLogin()) {
            if (null == baiduPay) {
                baiduPay = BaiduPay.getInstance();
            }
            baiduPay.doPrecashierPay(context, tradeInfo, payBack, extData, mDirectPayResponse);
        } else {
            // On login success the token is saved and the precashier payment starts. A failed
            // login reports result 2 to payBack.
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int loginType, String uid) {
                    saveToken(context);
                    if (null == baiduPay) {
                        baiduPay = BaiduPay.getInstance();
                    }
                    baiduPay.doPrecashierPay(context, tradeInfo, payBack, extData, mDirectPayResponse);
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    if (payBack != null) {
                        payBack.onPayResult(2, "");
                    }
                }
            });
        }
    }

    /**
     * Builds the statistics values in a fixed order: sp_no, order_no, the host package name, then
     * the remote package name when extData has that key, with a blank name recorded as "".
     */
    private ArrayList<String> collectPayStatParams(String tradeInfo, Map extData, Context context) {
        ArrayList<String> params = new ArrayList<String>();
        do {
            // Returns an empty list when there is neither trade info nor extra data.
            if (TextUtils.isEmpty(tradeInfo) && extData == null) {
                break;
            }
            try {
                String value = "";
                value = RemotePayHelper.getOrderParam(tradeInfo, "sp_no");
                params.add(value);
                value = RemotePayHelper.getOrderParam(tradeInfo, "order_no");
                params.add(value);
                params.add(context.getPackageName());
                if (extData.containsKey("key_remote_pkg_name")) {
                    String pkgName = (String) extData.get("key_remote_pkg_name");
                    pkgName = TextUtils.isEmpty(pkgName) ? "" : pkgName;
                    params.add(pkgName);
                }
            } catch (Exception e) {
                // Any exception ends collection early and keeps the values already added.
                break;
            }
        } while (false);
        return params;
    }

    /**
     * Fills in the current login type, which getLoginType returns as 0, and token;
     * payWithLoginCheck writes these same keys again when the user is logged in.
     */
    public void doPay(Context context, String tradeInfo, PayCallBack payBack) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userType", String.valueOf(getLoginType()));
        data.put("tokenValue", getLoginToken());
        doPay(context, tradeInfo, payBack, data);

    }

    /**
     * Ordinary, non-remote payment: the remote flag and precashier origin are cleared before the
     * shared login-checked flow.
     */
    public void doPay(Context context, String tradeInfo, PayCallBack payBack, Map<String, String> extData) {
        PayDataCache.getInstance().setIsRemotePay(false);
        PayDataCache.getInstance().resetFromPrecashier();
        payWithLoginCheck(context, tradeInfo, payBack, extData);
    }

    /**
     * The account store is synced first; without a login the user is asked to log in, and the
     * check runs only after success.
     */
    public void doCheckPwd(final Context context, final Map<String, String> params, final CheckCallBack callBack) {
        saveToken(context);
        if (BaiduWallet.getInstance().isLogin()) {
            BaiduPay.getInstance().doCheckPwd(context, params, callBack);
        } else {
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int loginType, String uid) {
                    // 先保存后使用
                    String loginTypeTemp = "" + loginType;
                    // The new login is stored in AccountManager before the password check so the
                    // check sees the fresh account instead of the previous one.
                    AccountManager mgr = AccountManager.getInstance(context);
                    AccountManager.User user = null;
                    if (!TextUtils.isEmpty(loginTypeTemp)) {
                        try {
                            user =
                                    mgr.new User(Integer.valueOf(loginTypeTemp), uid);
                        } catch (NumberFormatException e) {
                            user =
                                    mgr.new User(-1, uid);
                        }
                    }
                    if (user != null) {
                        AccountManager.getInstance(context, user).sync(user);
                    }
                    BaiduPay.getInstance().doCheckPwd(context, params, callBack);
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    // A failed login reports result 2 with an empty message.
                    if(callBack != null)
                        callBack.onCheckResult(2, "");
                }
            });
        }

    }

    public void doBind(Context context, BindBack bindback,
            Map<String, String> data) {
        // Missing context or data reports -10 to bindback without starting a bind.
        if ((null == context) || (null == data)) {
            PayStatisticsUtil.onEvent(context, "#onBindResult");
            bindback.onBindResult(-10, null);
        } else {
            // An empty order string makes doInnerBind take the map-only bind path.
            doInnerBind(context, bindback, data, "");
        }
    }

    public void doRNAuth(final Context context, final Map<String, String> data,
            final RNAuthCallBack rnAuthCallBack) {
        // Returns silently, without calling the callback, when context or data is null.
        if ((null == context) || (null == data)) {
            return;
        }
        // Writes into the caller's map before the login check; after a login these two entries are
        // overwritten with the login type and uid from the callback.
        data.put("userType", String.valueOf(getLoginType()));
        data.put("tokenValue", getLoginToken());
        if (BaiduWallet.getInstance().isLogin()) {
            BaiduPay.getInstance().doRNAuth(context, data,
                    rnAuthCallBack);
        } else {
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int loginType, String uid) {
                    data.put("userType", "" + loginType);
                    data.put("tokenValue", uid);
                    BaiduPay.getInstance().doRNAuth(context, data,
                            rnAuthCallBack);
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    // A failed login reports -5 with no data.
                    if (null != rnAuthCallBack) {
                        rnAuthCallBack.onRNAuthResult(-5, null);
                    }
                }
            });

        }

    }

    public void doBindUsingOrderInfo(Context context, BindBack bindback, Map<String, String> data, String orderInfo) {
        if ((null == context) || (null == data)) {
            // Same -10 result as doBind for missing context or data; the order string is passed on
            // unchecked.
            bindback.onBindResult(-10, null);
        } else {
            this.doInnerBind(context, bindback, data, orderInfo);
        }
    }

    /**
     * Binds a card for the logged-in user, logging in first when needed; a non-empty orderInfo
     * selects the order-based bind, otherwise the map-only bind is used.
     */
    public void doInnerBind(final Context context, final BindBack bindback,
            final Map<String, String> params,final String orderInfo) {
        if (BaiduWallet.getInstance().isLogin()) {
            params.put("userType", "" + getLoginType());
            params.put("tokenValue", getLoginToken());
            if (!TextUtils.isEmpty(orderInfo))
                BaiduPay.getInstance().doBindCardExt(context, bindback, params, orderInfo);
            else
                BaiduPay.getInstance().doBindCardExtByMap(context, bindback, params);

        } else {
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int loginType, String uid) {
                    // After a fresh login the uid from the callback is stored as tokenValue, not
                    // the value getLoginToken returns.
                    params.put("userType", "" + loginType);
                    params.put("tokenValue", uid);
                    if (!TextUtils.isEmpty(orderInfo))
                        BaiduPay.getInstance().doBindCardExt(context, bindback, params, orderInfo);
                    else
                        BaiduPay.getInstance().doBindCardExtByMap(context, bindback, params);
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    // A failed login reports -5 and records a bind-result event, but only when a
                    // callback was given.
                    if (null != bindback) {
                        PayStatisticsUtil.onEvent(context, "#onBindResult");
                        bindback.onBindResult(-5, null);
                    }
                }
            });

        }
        initStatistics(context);
    }

    /**
     * Shared payment path for doPay and doRemotePay: it reads PayDataCache's remote flag to pick
     * the pay method, and records login status as "1" logged in, "0" not logged in, "01" login
     * then succeeded, or "00" login failed.
     */
    private void payWithLoginCheck(Context context, String tradeInfo,
            PayCallBack payBack, Map<String, String> extData) {
        // Final copies so the login callback below can use the arguments after this method
        // returns.
        final Context tempContext = context;
        final String tempTradeInfo = tradeInfo;
        final PayCallBack tempPayBack = payBack;
        final Map<String, String> temExData = extData != null ? extData : new HashMap<String, String>();
        if (BaiduWallet.getInstance().isLogin()) {
            PayStatisticsUtil.onEventWithValue(context, "loginStatus", "1");
            if (PayDataCache.getInstance().isRemotePay()) {
                PayStatisticsUtil.onEventWithValue(context, "remoteLoginStatus", "1");
            }
            if (null == baiduPay) {
                baiduPay = BaiduPay.getInstance();
            }
            // Writes into the caller's map, or into a new map when extData is null.
            temExData.put("userType", "" + getLoginType());
            temExData.put("tokenValue", getLoginToken());
            // The remote flag set by the caller decides the route, for example doRemotePay sets it
            // true so this calls doRemotePay on the pay singleton.
            if (PayDataCache.getInstance().isRemotePay()) {
                baiduPay.doRemotePay(context, tradeInfo, payBack, temExData);
            } else {
                baiduPay.doPay(context, tradeInfo, payBack, temExData);
            }
        } else {
            PayStatisticsUtil.onEventWithValue(context, "loginStatus", "0");
            if (PayDataCache.getInstance().isRemotePay()) {
                PayStatisticsUtil.onEventWithValue(context, "remoteLoginStatus", "0");
            }
            BaiduWallet.getInstance().login(new ILoginBackListener() {

                @Override
                public void onSuccess(int loginType, String uid) {
                    // The remote flag is read again here when login completes, so a later payment
                    // call that changes the flag before this point changes the route taken.
                    PayStatisticsUtil.onEventWithValue(tempContext, "loginStatus", "01");
                    if (PayDataCache.getInstance().isRemotePay()) {
                        PayStatisticsUtil.onEventWithValue(tempContext, "remoteLoginStatus", "01");
                    }
                    Map<String, String> params;
                    if (temExData != null) {
                        params = temExData;
                    } else {
                        params = new HashMap<String, String>();
                    }
                    params.put("userType", "" + loginType);
                    params.put("tokenValue", uid);
                    if (null == baiduPay) {
                        baiduPay = BaiduPay.getInstance();
                    }
                    if (PayDataCache.getInstance().isRemotePay()) {
                        baiduPay.doRemotePay(tempContext, tempTradeInfo, tempPayBack, params);
                    } else {
                        baiduPay.doPay(tempContext, tempTradeInfo, tempPayBack, params);
                    }
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    // Login failure reports result 2; for remote payment it also tries to bring
                    // the calling app back, and that return step only happens when a callback was
                    // given.
                    PayStatisticsUtil.onEventWithValue(tempContext, "loginStatus", "00");
                    if (PayDataCache.getInstance().isRemotePay()) {
                        PayStatisticsUtil.onEventWithValue(tempContext, "remoteLoginStatus", "00");
                    }
                    if (tempPayBack != null) {
                        tempPayBack.onPayResult(2, "");

                        if (PayDataCache.getInstance().isRemotePay()) {
                            try {
                                // A missing target activity is caught so the failure result
                                // already delivered is not followed by a crash.
                                returnToRemoteApp(tempContext, temExData);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        initStatistics(context);
    }

    /**
     * Reopens the calling app's activity named by key_remote_pkg_name and
     * key_remote_where_to_back; if either is missing or empty nothing starts.
     */
    private static void returnToRemoteApp(Context context, Map<String, String> map) {
        if (context == null) {
            return;
        }
        if (map == null) {
            return;
        }
        String packageName = (String) map.get("key_remote_pkg_name");
        String activityName = (String) map.get("key_remote_where_to_back");
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            ComponentName component = new ComponentName(packageName, activityName);
            Intent intent = new Intent();
            intent.setComponent(component);
            // Android requires a new task flag when starting an activity from a context that is
            // not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Clear-top brings an existing instance of the target activity forward instead of
            // stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);
            // Zero enter and exit animations make the switch back to the calling app instant.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 直接进入我的银行卡页面
     *
     * @param cxt
     */
    public void checkMyBankInfo(Context cxt) {
        // Opens the bank-card page without a login check of its own; the account store is synced
        // first, so a logged-out user reaches it with a logged-out store.
        if (null == homeManager) {
            homeManager = BaiduWalletServiceController.getInstance();
        }
        saveToken(cxt);
        homeManager.startMyBankInfoDefault(cxt);
        initStatistics(cxt);
    }

    /**
     * Always goes through the password check before showing records.
     */
    public void checkTransRecords(Context cxt) {
        this.openTransRecords(cxt, true);
    }

    /**
     * Opens transaction records, logging in first when needed; with checkPwd the flag
     * mTransRecordChcek is set and the privacy check screen is started with SERVICE_ID_RECORD
     * (16), otherwise the records page opens directly.
     */
    private void openTransRecords(final Context cxt, final boolean checkPwd) {
        if (null != walletListener && walletListener.isLogin()) {
            if (null == homeManager) {
                homeManager = BaiduWalletServiceController.getInstance();
            }
            saveToken(cxt);
            BeanConstants.mHasHomePage = false;
            if (checkPwd) {
                BeanConstants.mTransRecordChcek = true;
                PrivacyProtectionCheck.getInstance().checkPwdActivity(cxt,
                        SERVICE_ID_RECORD);
            } else {
                BeanConstants.mTransRecordChcek = false;
                homeManager.startTransRecordsDefault(cxt, "");
            }
        } else {
            if (null != walletListener) {
                walletListener.login(new ILoginBackListener() {

                    @Override
                    public void onSuccess(int loginType, String token) {
                        if (null == homeManager) {
                            homeManager = BaiduWalletServiceController.getInstance();
                        }
                        saveToken(cxt);
                        BeanConstants.mHasHomePage = false;
                        if (checkPwd) {
                            BeanConstants.mTransRecordChcek = true;
                            PrivacyProtectionCheck.getInstance().checkPwdActivity(cxt,
                                    SERVICE_ID_RECORD);
                        } else {
                            BeanConstants.mTransRecordChcek = false;
                            homeManager.startTransRecordsDefault(cxt, "");
                        }
                    }

                    // A failed or cancelled login leaves the user where they are without any
                    // message.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
            } else {
                // Without a login listener the user only sees the please-login toast.
                GlobalUtils.toast(cxt, ResUtils.getString(cxt, "wallet_base_please_login"));
            }
        }
        initStatistics(cxt);
    }

    /**
     * 获取绑卡张数
     *
     * @param cxt
     * @param userInfoQueryListner
     */
    public void getBindCardAmount(Context cxt, final UserInfoQueryListener userInfoQueryListner) {
        // Queries the user's card info through the service controller; unlike most entry points it
        // does not set up statistics.
        if (null == homeManager) {
            homeManager = BaiduWalletServiceController.getInstance();
        }
        saveToken(cxt);
        homeManager.queryUserInfo(cxt, userInfoQueryListner);
    }

    /**
     * 是否有新的余额(直接从接口获取)
     *
     * @param cxt
     * @param hasBalanceCallback
     */
    public void hasNewBalance(Context cxt, final IHasBalanceCallback hasBalanceCallback) {
        // The balance result reaches the caller through hasBalanceCallback from the service
        // controller.
        if (null == homeManager) {
            homeManager = BaiduWalletServiceController.getInstance();
        }
        saveToken(cxt);
        homeManager.queryBalanceInfo(cxt, hasBalanceCallback);
        initStatistics(cxt);
    }

    /**
     * 启动钱包中心的二级页面
     *
     * @param cxt
     * @param params
     */
    public void accessWalletEntry(Context cxt, String params) {
        // Opens a second-level wallet page described by a JSON module string; parse errors or a
        // missing link_addr lead to nothing being opened.
        saveToken(cxt);
        initStatistics(cxt);

        if (!TextUtils.isEmpty(params)) {
            WalletInterfaceResponse.WalletModuleData data = null;
            try {
                // On a JSONException data stays null, so the checks below skip the launch.
                data = JsonUtils.fromJson(params, WalletInterfaceResponse.WalletModuleData.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != data && null != data.link_addr) {
                PayStatisticsUtil.onEventWithValues(cxt, "accessWalletEntryEvent",
                        buildModuleStatParams(data));

                // type 1 opens link_addr as a light app, 2 asks the host to open it as a native
                // page, and 3 treats it as a service ID string, so type 3 with link_addr "16"
                // opens SERVICE_ID_RECORD; other types only record the event.
                if (data.type == 1) {
                    startLightApp(cxt, data.link_addr, data.needAnim());
                } else if (data.type == 2) {
                    startPage(cxt, data.link_addr);
                } else if (data.type == 3) {
                    gotoWalletService(cxt, data.link_addr, "", data.needAnim());
                }
            }
        }
    }

    /**
     * Null context or an empty URL is ignored; otherwise the account store is synced and the page
     * opens with an animation.
     */
    public void openH5Module(Context cxt, String url) {
        if (cxt != null && !TextUtils.isEmpty(url)) {
            saveToken(cxt);
            startLightApp(cxt, url);
        }
    }

    /**
     * 打开lightapp的url
     *
     * @param cxt
     * @param url
     */
    public void startLightApp(Context cxt, String url) {
        // Defaults to showing the open animation.
        startLightApp(cxt, url, true);
    }

    /**
     * 打开lightapp的url
     *
     * @param cxt
     * @param url
     * @param withAnim
     *         是否有动画
     */
    public void startLightApp(Context cxt, String url, boolean withAnim) {
        // The URL and animation choice go to LightappBrowseActivity as extras named jump_url and
        // with_anim.
        final Intent intent = new Intent(cxt, LightappBrowseActivity.class);
        intent.putExtra("jump_url", url);
        intent.putExtra("with_anim", withAnim);
        // A non-Activity context needs the new task flag to start an activity.
        if (cxt instanceof Activity) {
            LogUtil.d("BaiduWallet", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cxt.startActivity(intent);
        // Transitions can only be applied when the caller is an Activity; with withAnim false the
        // no-animation transition is forced.
        if (cxt instanceof Activity) {
            if (withAnim) {
                BaiduWalletUtils.startActivityAnim(cxt);
            } else {
                BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) cxt);
            }
        }
    }

    /**
     * 打开nativeActivity
     *
     * @param cxt
     * @param link
     */
    public void startPage(Context cxt, String link) {
        // The event is recorded before the listener check, so it is logged even when the page
        // cannot open.
        PayStatisticsUtil.onEvent(cxt, "#startPage");
        if (null != walletListener) {
            walletListener.startPage(link);
        } else {
            GlobalUtils.toast(cxt, ResUtils.getString(cxt, "bd_wallet_load_fail"));
        }
    }

    /**
     * Asks the host whether it handles startPage; false when no listener is set.
     */
    public boolean realizeStartPage() {
        boolean result = false;
        if (null != walletListener) {
            result = walletListener.realizeStartPage();
        }
        return result;
    }

    /**
     * The statistics event needs appContext from initWallet; the error type itself goes to the
     * host listener only.
     */
    public void handlerWalletError(int type) {
        if (null != appContext) {
            PayStatisticsUtil.onEvent(appContext, "#handlerWalletError");
        }
        if (null != walletListener) {
            walletListener.handlerWalletError(type);
        }
    }

    /**
     * Returns true only when the host listener also implements IWalletHomeListener, meaning the
     * request was handed to it.
     */
    public boolean handleWalletRequestForParseO2OBarcode() {
        boolean result = false;
        if (null != walletListener && walletListener instanceof IWalletHomeListener) {
            IWalletHomeListener listener = (IWalletHomeListener) walletListener;
            listener.handleWalletRequestForParseO2OBarcode();
            result = true;
        }
        return result;
    }

    /**
     * 钱包中心的native回调到宿主
     */
    public void invokeHostNative(String serviceId, String extraData) {
        // Only hosts whose listener implements IWalletInvokeHostListener receive the call;
        // serviceId must be a decimal long, for example "60001" becomes SERVICE_ID_HOST_FEEDBACK.
        if (null != walletListener && walletListener instanceof IWalletInvokeHostListener) {
            if (!TextUtils.isEmpty(serviceId)) {
                try {
                    // A non-numeric ID such as "abc" throws NumberFormatException, which is caught
                    // so the call does nothing.
                    long id = Long.parseLong(serviceId);
                    ((IWalletInvokeHostListener) walletListener).invokeHostNative(id, extraData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动指定钱包功能（包括扫描二维码）
     *
     * @param cxt
     * @param serviceId
     */
    public void accessWalletService(Context cxt, long serviceId, String extraData) {
        // Defaults to starting with an animation.
        this.accessWalletService(cxt, serviceId, extraData, true);
    }

    /**
     * 启动指定钱包功能（包括扫描二维码）
     *
     * @param cxt
     * @param serviceId
     * @param withAnim
     *         是否有动画
     */
    public void accessWalletService(Context cxt, long serviceId, String extraData, boolean withAnim) {
        // Negative IDs are ignored, so SERVICE_ID_OUTER_INTERFACE (-1000) never reaches the
        // controller through this method; a null context is ignored as well.
        if (cxt != null && serviceId >= 0) {
            if (null == homeManager) {
                homeManager = BaiduWalletServiceController.getInstance();
            }
            saveToken(cxt);
            homeManager.dispatchAction(cxt, serviceId, extraData, withAnim);
            initStatistics(cxt);
        }
    }

    /**
     * Defaults to starting with an animation.
     */
    public void gotoWalletService(Context cxt, String serviceId, String extraData) {
        gotoWalletService(cxt, serviceId, extraData, true);
    }

    public void gotoWalletService(Context cxt, String serviceId, String extraData, boolean withAnim) {
        if (!TextUtils.isEmpty(serviceId)) {
            try {
                // Parses the decimal ID; a bad string, or any exception from the launch itself, is
                // caught and printed.
                long id = Long.parseLong(serviceId);
                this.accessWalletService(cxt, id, extraData, withAnim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否登录了钱包系统
     *
     * @return
     */
    public boolean isLogin() {
        // Without a host listener the user is treated as logged out.
        return null != walletListener ? walletListener.isLogin() : false;
    }

    /**
     * 去登录钱包系统用的
     *
     * @param loginBackListener
     */
    public void login(ILoginBackListener loginBackListener) {
        // Without a host listener the callback fails at once with -1 and an empty message, so
        // loginBackListener must not be null in that case.
        if (null != walletListener) {
            walletListener.login(loginBackListener);
        } else {
            loginBackListener.onFail(-1, "");
        }
    }

    /**
     * 返回登录类型
     */
    public int getLoginType() {
        // Returns 0 in every case, so every userType filled in from this method is "0".
        return 0;
    }

    /**
     * 返回bduss或者是stoken
     *
     * @return
     */
    public String getLoginToken() {
        // Token lookup order: the host listener's token, then pass_bduss from the login data, and
        // finally "" so the result is never null.
        String token = "";
        if (null != walletListener) {
            token = walletListener.getLoginToken();
        }

        if (TextUtils.isEmpty(token)) {
            Map<String, String> ldata = BaiduWallet.getInstance().getLoginData();
            if (ldata != null) {
                token = ldata.get("pass_bduss");
            }

        }

        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    /**
     * 返回stoken
     *
     * @return
     */
    public String getLoginStoken() {
        // Same fallback order as getLoginToken but with the template from getTpl and the
        // pass_stoken key; any exception along the way yields "".
        String token;
        try {
            token = "";
            if (null != walletListener) {
                token = walletListener.getLoginStoken(getTpl());
            }
            if (TextUtils.isEmpty(token)) {
                Map<String, String> ldata = BaiduWallet.getInstance().getLoginData();
                if (ldata != null) {
                    token = ldata.get("pass_stoken");
                    if (!TextUtils.isEmpty(token)) {
                    }
                }

            }
        } catch (Exception e) {
            token = "";
        }
        return token;
    }

    /**
     * True only after setup through initWallet(Context), which uses the "simplify" channel and a
     * LoginImpl listener.
     */
    public boolean isInnerPassLogin() {
        return "simplify".equals(BeanConstants.CHANNEL_ID) && null != walletListener
                && (walletListener instanceof LoginImpl);
    }

    /**
     * Null when there is no host listener or the host returns no login data.
     */
    public String getPassUid() {
        Map<String, String> ldata = BaiduWallet.getInstance().getLoginData();
        if (ldata != null) {
            return ldata.get("pass_uid");
        }
        return null;
    }

    public String getPassUserName() {
        Map<String, String> ldata = BaiduWallet.getInstance().getLoginData();
        if (ldata != null) {
            return ldata.get("pass_user_name");
        }
        return null;
    }

    /**
     * The host is asked with the template from getTpl; null when no listener is set.
     */
    public Map<String, String> getLoginData() {
        Map<String, String> loginData = null;
        if (null != walletListener) {
            loginData = walletListener.getLoginData(getTpl());
        }
        return loginData;
    }

    /**
     * The channel set by initWallet chooses the template: "walletapp" gives appTpl, every other
     * channel gives sdkTpl.
     */
    public String getTpl() {
        String tpl = "";
        if ("walletapp".equals(BeanConstants.CHANNEL_ID)) {
            tpl = appTpl;
        } else {
            tpl = sdkTpl;

        }
        return tpl;
    }
    /**
     * 登录发生变更
     *
     */
    public void onLoginChange(Context cxt, Map<String, String> loginData) {
        // Forwards to the host listener; does nothing before initWallet.
        if (null != walletListener) {
            walletListener.onLoginChanaged(cxt, loginData);
        }
    }

    /**
     * Copies the host's login state into AccountManager, saving the type and token when logged in
     * and logging out otherwise; many entry points call it first so the wallet account matches the
     * host.
     */
    public void saveToken(Context cxt) {
        if (isLogin()) {
            AccountManager.getInstance(cxt).saveBdussOrToken(getLoginType(), getLoginToken());
        } else {
            AccountManager.getInstance(cxt).logout();
        }
    }

    /**
     * For a non-empty string the account store is synced; an empty string only shows the error
     * toast.
     */
    public void parseO2OBarcode(Context cxt, String o2oStr) {
        if (!TextUtils.isEmpty(o2oStr)) {
            try {
                URLEncoder.encode(o2oStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            saveToken(cxt);
        } else {
            GlobalUtils.toast(cxt, ResUtils.getString(cxt, "bd_wallet_o2o_error"));
        }
        initStatistics(cxt);
    }

    /**
     * Switches the debug environment between QA and online and marks statistics as a release build
     * when debug is off; initSapiConfig reads that environment, so call this before
     * initWallet(Context) to affect the domain.
     */
    public void setDebugOn(Context cxt, boolean debug) {
        if (debug) {
            DebugConfig.getInstance(cxt).changeQA();
        } else {
            DebugConfig.getInstance(cxt).changeOnline();
        }
        StatSettings settings = StatSettings.getInstance(cxt);
        if (settings != null) {
            settings.setReleaseVesionFlag(!debug);
        }
    }

    /**
     * Fetches home tab configuration and delivers it as a JSON string on the main thread; beans
     * under this class's tag are removed first, and pending handler posts from either fetch are
     * dropped before the new request starts.
     */
    public void syncHometabData(final Context context, HashMap<String, String> config,
            final IHometabCallBack callback) {
        saveToken(context);
        BeanManager.getInstance().removeAllBeans("BaiduWallet");
        // The handler is bound to the main looper of the first context that reaches here, and
        // later fetches reuse it.
        if (null == handler) {
            handler = new Handler(context.getMainLooper());
        }
        // Dropping every pending post means a result from an earlier fetch that has not been
        // delivered yet is discarded.
        handler.removeCallbacksAndMessages(null);
        HomeTabBean getBean = (HomeTabBean) WalletHomeBeanFactory
                .getInstance().getBean(context,
                        49158,
                        "BaiduWallet");

        getBean.setParams(config);
        getBean.setResponseCallback(new IBeanResponseCallback() {

            @Override
            public void onBeanExecSuccess(int beanId, final Object result, String token) {
                // Results of any other type are ignored and the callback is not called.
                if (result != null && result instanceof HomeTabResponse) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                JSONObject jsonObj =
                                        new JSONObject();
                                // Six response fields are copied; if one put throws, the fields
                                // already added are still delivered.
                                try {
                                    jsonObj.put(
                                            "android_prefix",
                                            ((HomeTabResponse) result).android_prefix);
                                    jsonObj.put("changedSign",
                                            ((HomeTabResponse) result).changedSign);
                                    jsonObj.put("is_login",
                                            ((HomeTabResponse) result).is_login);
                                    jsonObj.put("pd_message",
                                            ((HomeTabResponse) result).pd_message);
                                    jsonObj.put("tabconf",
                                            ((HomeTabResponse) result).tabconf);
                                    jsonObj.put("tabtitle",
                                            ((HomeTabResponse) result).tabtitle);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                callback.onSuccess(jsonObj.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void onBeanExecFailure(int beanId, final int errcode, String errMsg) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        String message = "";
                        // -2, -3 and -4 map to the same data-failure text, -8 to the no-network
                        // text, and any other code to an empty message.
                        if (errcode == -2) {
                            message = ResUtils.getString(context,
                                    "fp_get_data_fail");
                        } else if (errcode == -3) {
                            message = ResUtils.getString(context,
                                    "fp_get_data_fail");
                        } else if (errcode == -4) {
                            message = ResUtils.getString(context,
                                    "fp_get_data_fail");
                        } else if (errcode == -8) {
                            message = ResUtils.getString(context,
                                    "ebpay_no_network");
                        }
                        callback.onFail(errcode, message);
                    }
                });
            }
        });
        getBean.execBean();
    }

    /**
     * Starts a fresh interface request and returns cached data at once: the stored logged-in data
     * when the user is logged in, otherwise the stored logged-out data or the bundled asset; fresh
     * results reach the listener.
     */
    public String getWalletOuterInterface(final Context context,
            final IWalletOuterInterfaceListener listener) {
        initStatistics(context);
        saveToken(context);
        // Uses the same bean cleanup and handler reset as syncHometabData, so starting either
        // fetch cancels undelivered results of the other.
        BeanManager.getInstance().removeAllBeans("BaiduWallet");
        if (null == handler) {
            handler = new Handler(context.getMainLooper());
        }
        handler.removeCallbacksAndMessages(null);
        PayStatisticsUtil.onEventStart(context, "@" + "getWalletOuterInterface");
        WalletInterfaceBean getBean = (WalletInterfaceBean)
                PayBeanFactory.getInstance().getBean(context,
                        525, "BaiduWallet");

        getBean.setResponseCallback(new IBeanResponseCallback() {
            @Override
            public void onBeanExecSuccess(final int beanId, Object result, String token) {
                PayStatisticsUtil.onEventEnd(context, "@" + "getWalletOuterInterface", 0);
                WalletInterfaceResponse response = null;
                if (result instanceof WalletInterfaceResponse) {
                    response = (WalletInterfaceResponse) result;
                }
                // Only logged-in data is stored and reported as success with code 0; a missing
                // response or login_data reports -1 with an empty string.
                if (response != null && response.login_data != null) {
                    final String tempData = response.login_data.toString();
                    // Logged-in data is stored Base64-encoded, and is decoded again when read back
                    // below.
                    String encodedData = Base64.encodeBytes(tempData.getBytes());
                    String keyString = InterfaceDataStore.getLoginDataKey(context);
                    if (!TextUtils.isEmpty(keyString) && !TextUtils.isEmpty(encodedData)) {
                        InterfaceDataStore.putString(
                                context, keyString, encodedData);
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onReceived(0, tempData);
                            }
                        }
                    });

                } else {
                    if (listener != null) {
                        listener.onReceived(-1, "");
                    }
                }
                // Logged-out data is stored as plain text under unloginDataKey whenever the
                // response has it, independent of the login_data branch.
                if (response != null && response.unlogin_data != null) {
                    InterfaceDataStore.putString(context,
                            unloginDataKey, response.unlogin_data.toString());
                }
            }

            @Override
            public void onBeanExecFailure(final int beanId, final int errcode, final String errMsg) {
                PayStatisticsUtil.onEventEnd(context, "@" + "getWalletOuterInterface", errcode);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onReceived(errcode, errMsg);
                        }
                    }
                });
            }
        });
        getBean.execBean();
        // Read right after execBean; the listener, not this return value, is where the fresh
        // response is delivered.
        String tempdata = InterfaceDataStore.getString(context, InterfaceDataStore.getLoginDataKey(context), "");
        // Logged in with cached data returns the decoded text, or "" if decoding fails; logged in
        // without cached data falls to the else branch and gets the logged-out data.
        if (isLogin() && !TextUtils.isEmpty(tempdata)) {
            try {
                byte[] decodedData = Base64.decode(tempdata.getBytes());
                if (decodedData != null) {
                    tempdata = new String(decodedData);
                    return tempdata;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            // The bundled asset is used only when no logged-out data has been stored.
            tempdata = InterfaceDataStore.getString(context, unloginDataKey, "");
            if (TextUtils.isEmpty(tempdata)) {
                tempdata = readInterfaceConfigAsset(context);
            }
            return tempdata;
        }
    }

    /**
     * 读本地兜底配置
     */
    private String readInterfaceConfigAsset(Context context) {
        // Returns "" for a null context or when the asset cannot be opened or read.
        String data = "";
        if (context != null) {
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            try {
                inputStream = context.getAssets().open(interfaceConfigFile);
                inputStreamReader = new InputStreamReader(inputStream);
                data = FileCopyUtils.copyToString(inputStreamReader);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Stream and reader are closed separately so a failure closing one still lets the
                // other be closed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return data;

    }

    /**
     * 构建钱包二级页面统计参数
     */
    private ArrayList<String> buildModuleStatParams(WalletInterfaceResponse.WalletModuleData data) {
        // Builds the type then the link, for example type 1 with link "x" gives ["1", "x"]; null
        // data gives an empty list.
        ArrayList<String> result = new ArrayList<String>();
        if (null != data) {
            result.add("" + data.type);
            result.add(data.link_addr);
        }

        return result;
    }

    /**
     * 安全检查
     *
     * @return
     */
    public Pair<Integer, Object> checkSecurityEvn() {
        // Returns the security listener's check result, or null when no security listener was
        // given to initWallet.
        return null != securityListener ? securityListener.onCheck() : null;
    }
}
