/*
 * Base home screen that shows a server-driven layout. On create it reads the cached config on a
 * worker thread and shows it if valid, then requests a fresh config from the server; every later
 * resume clears the cached network state and requests again. Subclasses choose the finance or
 * wallet variant and the title text. Valid server replies are stored and applied to the title bar
 * and main view. Failures show a toast only until the first reply or failure has been handled. One
 * main-thread handler serves both the cache loader and the view updates, and onDestroy clears it
 * so posted work is dropped.
 */
package com.baidu.wallet.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.LogUtil;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.home.beans.HomeCfgBean;
import com.baidu.wallet.home.beans.WalletHomeBeanFactory;
import com.baidu.wallet.home.datamodel.HomeCfgResponse;
import com.baidu.wallet.home.storage.HomeConfigCache;
import com.baidu.wallet.home.ui.widget.HomeMainView;
import com.baidu.wallet.home.ui.widget.WalletHomeActionBar;

/**
 * 首页基类实现抽象方法即可；可以是combo也可以是钱包首页，不过公共部分有些
 */
public abstract class WalletHomeBaseActivity extends BeanActivity {
    /**
     * 标记
     */
    private final String tag = toString();

    /**
     * Home页面配置信息
     */
    private HomeCfgResponse homeConfig;

    /**
     * 是否已收到请求回调，决定是否弹tip
     */
    private boolean responded = false;

    /**
     * 引导主view
     */
    private HomeMainView homeMainView;

    /**
     * 顶栏
     */
    private WalletHomeActionBar actionBar;
    /**
     * Main-looper handler created on first need. The cache loader compares against it to tell
     * whether it was reset after the load began, and onDestroy removes its messages and sets it to
     * null.
     */
    private Handler handler = null;

    /**
     * 服务器配置已应用，跳过随后一次本地配置的刷新
     */
    private boolean pendingRefresh = false;
    /**
     * 本地配置是否已加载
     */
    private boolean configReady = false;

    /**
     * 首次resume，不重复请求配置
     */
    private boolean firstResume = true;


    /**
     * 是否展示为金融版首页
     *
     * @return true 金融版
     * false 钱包版
     */
    public abstract boolean isWalletHomeForFinance();

    /**
     * 返回title栏上的描述
     */
    public abstract String getTitleBarDesc();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are reset so the first load and the first resume behave as on a fresh screen.
        pendingRefresh = false;
        configReady = false;
        firstResume = true;
        // 不再因为getHomeConfig引起键盘弹出
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(ResUtils.layout(mAct, "wallet_home_main"));
        bindMainView();
        setupActionBar();
        // loadConfig ends by sending the server request, so the first request starts here;
        // onResume skips its first call for this reason.
        loadConfig();
    }

    private void bindMainView() {
        homeMainView = (HomeMainView) findViewById(ResUtils.id(mAct, "wallet_home_content"));
    }

    private void setupActionBar() {
        initHomeActionBar(getTitleBarDesc());
        actionBar = (WalletHomeActionBar) findViewById(ResUtils.id(mAct, "bdactionbar"));
        // The finance variant hides the first right-hand action bar control.
        if (isWalletHomeForFinance()) {
            actionBar.getRightZone1View().setVisibility(View.GONE);
        }
    }

    /**
     * 拉取配置信息
     */
    private void loadConfig() {
        // Stays false until a cached config is accepted; applyConfig reads it to recognize a call
        // that shows the cached config.
        configReady = false;
        if (handler == null) {
            handler = new Handler(getApplicationContext().getMainLooper());
        }
        final Handler mainHandler = handler;
        // The cache is read on a new thread, and its result is handled on the main thread through
        // mainHandler.
        new Thread() {
            @Override
            public void run() {
                final HomeCfgResponse response = HomeConfigCache.getInstance().readLocalConfig(mAct, isWalletHomeForFinance());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If onDestroy or a later reset replaced the handler after this load
                        // began, the result is dropped and no view is touched.
                        if (handler != mainHandler) {
                            return;
                        }
                        // A valid cache is applied first, which also sets homeConfig, whose
                        // fingerprints requestHomeConfig then sends. Without a valid cache the
                        // request still goes out, with whatever homeConfig already held.
                        if (null != response && response.doCheckValidity()) {
                            homeConfig = response;
                            configReady = true;
                            applyConfig();
                            requestHomeConfig();
                        } else {
                            requestHomeConfig();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Shows homeConfig, or the latest cached config when homeConfig is missing or invalid. A call
     * for a cached load (configReady true) consumes the flag, and if pendingRefresh shows a server
     * reply was already applied, it returns without touching views. Example: after a valid reply
     * sets pendingRefresh, a cached load arriving next is not shown, and the flag is cleared.
     */
    private void applyConfig() {
        if (configReady) {
            configReady = false;

            if (pendingRefresh) {
                // 已应用服务器配置，跳过本次本地配置刷新
                pendingRefresh = false;
                return;
            }
        }
        if (null == homeConfig || !homeConfig.doCheckValidity()) {
            // 从最近的配置里直接查
            homeConfig = HomeConfigCache.getInstance().getLatestConfig(mAct, isWalletHomeForFinance());
        }
        if (null != homeConfig && homeConfig.doCheckValidity()) {
            // The title bar updates at once, while the adapter update is posted and runs on the
            // main looper after the current message.
            actionBar.toRefreshTitleBar(mAct, homeConfig.android_prefix, homeConfig.layout_title, isWalletHomeForFinance());
            // Recreated on the main looper when missing, such as after onDestroy cleared it.
            if (null == handler) {
                handler = new Handler(mAct.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // homeConfig is read when the runnable runs, not when it is posted, so a
                    // config assigned in between is the one shown.
                    homeMainView.setAdapter(mAct, homeConfig, isWalletHomeForFinance());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is copied into AccountManager on every resume: the token is saved when
        // logged in, and the account is logged out otherwise.
        syncAccount(mAct);
        BeanConstants.mHasHomePage = false;
        // The first resume follows the load started in onCreate or onNewIntent, which already
        // requests the server. Only later resumes clear the network state and request again.
        if (firstResume) {
            // 第一次，不使用networkstate
            firstResume = false;
        } else {
            // 清除networkState配置数据
            HomeConfigCache.getInstance().clearNetworkState(mAct);
            requestHomeConfig();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 强制再来一次
        pendingRefresh = false;
        configReady = false;
        firstResume = true;
        loadConfig();
    }

    @Override
    public void onDestroy() {
        // 移除本页面上的所有bean任务
        BeanManager.getInstance().removeAllBeans(tag);
        if (null != handler) {
            // 获取配置的线程在该main handler中更新view，必须要移除
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void syncAccount(Context context) {
        if (BaiduWallet.getInstance().isLogin()) {
            AccountManager.getInstance(context).saveBdussOrToken(BaiduWallet.getInstance().getLoginType(), BaiduWallet
                    .getInstance().getLoginToken());
        } else {
            AccountManager.getInstance(context).logout();
        }
    }

    //========================================beans==========================================

    /**
     * 请求首页配置
     */
    private void requestHomeConfig() {
        // Cleared on every request; handleResponse sets it again only after it applies a valid
        // reply.
        pendingRefresh = false;
        HomeCfgBean bean = (HomeCfgBean) WalletHomeBeanFactory.getInstance()
                .getBean(mAct, 49157, tag);
        // 带上本地的指纹，以避免频繁请求配置并比较
        if (null != homeConfig) {
            // Each fingerprint and the signature are sent only when present and non-empty, and
            // explicitly as null otherwise. When homeConfig is null, none of the three setters is
            // called.
            if (null != homeConfig.layout_content && !TextUtils.isEmpty(homeConfig.layout_content.fingerprint)) {
                bean.setFingerPrint(homeConfig.layout_content.fingerprint);
            } else {
                bean.setFingerPrint(null);
            }

            if (null != homeConfig.layout_title && !TextUtils.isEmpty(homeConfig.layout_title.fingerprint)) {
                bean.setTitleFingerPrint(homeConfig.layout_title.fingerprint);
            } else {
                bean.setTitleFingerPrint(null);
            }

            if (null != homeConfig && homeConfig.doCheckValidity() && !TextUtils.isEmpty(homeConfig.changedSign)) {
                bean.setChangedSignature(homeConfig.changedSign);
            } else {
                bean.setChangedSignature(null);
            }
        }

        // The variant is always sent, even when no config is known yet.
        if (isWalletHomeForFinance()) {
            bean.setFromType("1");
        } else {
            bean.setFromType("2");
        }
        // Results come back to this activity's handleResponse and handleFailure.
        bean.setResponseCallback(this);
        bean.execBean();
    }
    //========================================callbacks==========================================

    @Override
    public void handleResponse(int beanId, Object response, String rawResponse) {
        // Set for every reply, valid or not, so later failures no longer show a toast.
        responded = true;
        if (null != response && response instanceof HomeCfgResponse) {
            HomeCfgResponse homeCfgResponse = (HomeCfgResponse) response;
            if (null != homeCfgResponse && homeCfgResponse.doCheckValidity()) {
                homeConfig = homeCfgResponse;

                if (!homeCfgResponse.isLogin()) {
                    //退出登录
                    AccountManager.getInstance(getActivity()).logout();
                }
                // Stored before it is applied, so the cache holds the newest valid reply.
                homeConfig.doStoreResponse(mAct, isWalletHomeForFinance());
                applyConfig();
                // Set after applyConfig, so a cached load arriving next does not replace the view;
                // the next requestHomeConfig clears it.
                pendingRefresh = true;
                return;
            }
        }
        // An invalid response keeps a valid current config; only without one is the latest cached
        // config applied, without requesting the server again.
        if (null != homeConfig && homeConfig.doCheckValidity()) {
            // 什么都不做
        } else {
            LogUtil.d(tag, "handleResponse. return.");
            applyConfig();
        }
    }

    @Override
    public void handleFailure(int beanId, int errCode, String errMsg) {
        // Codes -8 and 5003 are checked before the message, so their own toast text replaces
        // errMsg. Only a failure with no message and neither code reaches the base handler. The
        // 5003 logout runs on every such failure, while the toasts appear only before the first
        // reply or failure.
        if (errCode == -8) { // 网络异常
            if (!responded) {
                GlobalUtils.toast(mAct, ResUtils.getString(mAct, "ebpay_no_network"));
            }
        } else if (errCode == 5003) {// 回到统一登录
            if (!responded) {
                GlobalUtils.toast(getActivity(), ResUtils.getString(getActivity(),
                        "wallet_base_please_login"));
            }
            AccountManager.getInstance(getActivity()).logout();
        } else if (!TextUtils.isEmpty(errMsg)) {
            if (!responded) {
                GlobalUtils.toast(mAct, errMsg);
            }
        } else if (!responded) {
            super.handleFailure(beanId, errCode, errMsg);
        }
        // Set after the checks, so this failure's own toast still shows.
        responded = true;
    }
}
