/*
 * Routes wallet feature requests to the matching screens, and runs two account queries, through
 * one shared, lazily created controller. Many launchers build an Intent for a page, or for a proxy
 * activity that loads a plugin chosen by package, component and function extras. They add
 * FLAG_ACTIVITY_NEW_TASK when the caller's context is not an Activity and hand the intent to
 * startWalletActivity, which logs the user in first when no session exists. dispatchAction maps a
 * numeric code to one of these launchers and records a statistics event before each one. The
 * balance, bound-card and password checks send a UserInfoBean request and act in its asynchronous
 * callbacks; the password path can loop back into itself after the user sets or normalizes a
 * password.
 */
package com.baidu.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pay.UserInfoQueryListener;
import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.IHasBalanceCallback;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.balance.CashBackAccumulateActivity;
import com.baidu.wallet.balance.WalletBalanceActivity;
import com.baidu.wallet.balance.util.BalanceHelper;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyActivity;
import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyActivity2;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.hce.HceHelper;
import com.baidu.wallet.hce.ui.HceEntryActivity;
import com.baidu.wallet.home.WalletHomeActivity;
import com.baidu.wallet.home.WalletHomeActivityForFinance;
import com.baidu.wallet.nfc.BusCardWelcomeActivity;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.paysdk.ui.PaySettingActivity;
import com.baidu.wallet.paysdk.ui.PwdManagerActivity;
import com.baidu.wallet.paysdk.ui.SecurityCenterActivity;
import com.baidu.wallet.personal.ui.MyTransRecordsActivity;
import com.baidu.wallet.qrcodescanner.QRScanCodeActivity;
import com.baidu.wallet.transfer.TransferHomePageActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu wallet service controller.
 * 百度钱包服务的的控制器
 * 包含了主页面启动
 * 各个功能模块的启动
 *
 */
public class BaiduWalletServiceController {
    /**
     * 单例对象
     */
    private static BaiduWalletServiceController instance = null;
    /**
     * 保证instance这个单例对象同步所用的对象锁
     */
    private static Object instanceLock = new Object();

    /**
     * Gets the single instance.
     * 获取单例
     * @return instance 返回当前这个单例对象
     */
    public static BaiduWalletServiceController getInstance() {
        // The lock is taken on every call, so threads racing on the first call still share one
        // instance; later calls still take the lock but find the instance already set.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BaiduWalletServiceController();
            }
        }
        return instance;
    }

    /**
     * 启动钱包页面的公共方法，未登录时先登录
     * @param context 上下文
     * @param intent 要启动的页面
     * @param isWithAnim 是否带动画的开关,false为不带动画
     */
    private void startWalletActivity(Context context, Intent intent, boolean isWithAnim) {
        // setFlags replaces any flags already on the intent. A non-Activity context needs NEW_TASK
        // because a start from it has no task to join.
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no session, the launch waits for login. On success, the returned token is stored
        // through AccountManager first, and only then is the page started with the enter
        // animation. On failure nothing is started and the caller is not told.
        if (!BaiduWallet.getInstance().isLogin()) {
            BaiduWallet.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int loginType, String token) {
                    AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
                    context.startActivity(intent);
                    BaiduWalletUtils.startActivityAnim(context);
                }
                
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // nothing to do.
                }
            });
        } else {
            // With a session the page starts at once and the with_anim extra carries isWithAnim to
            // it. The transition is chosen only for an Activity context, since overriding it needs
            // an Activity.
            intent.putExtra("with_anim", isWithAnim);
            context.startActivity(intent);
            if (context instanceof Activity) {
                if (isWithAnim) {
                    BaiduWalletUtils.startActivityAnim(context);
                } else {
                    BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
                }
            }
        }
    }

    /**
     * Start home activity.
     * 启动钱包的主页面
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startHomeActivity(final Context context, final boolean isWithAnim) {
        // Opens the home page directly, with no login or network check.
        Intent intent = new Intent();
        intent.setClass(context, WalletHomeActivity.class);
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("with_anim", isWithAnim);
        context.startActivity(intent);
        if (context instanceof Activity) {
            if (isWithAnim) {
                BaiduWalletUtils.startActivityAnim(context);
            } else {
                BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
            }
        }
    }

    /**
     * Takes no animation flag and always calls startActivityAnim after the launch, whatever the
     * context type.
     */
    private void startFinanceHome(final Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WalletHomeActivityForFinance.class);
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        BaiduWalletUtils.startActivityAnim(context);
    }

    /**
     * Start transfer.
     * 
     * 调用位置：
     * 本类中的{@link #dispatchAction(Context, long, String, boolean)}方法
     * 具体处理转账功能模块的启动
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startTransfer(final Context context, final boolean isWithAnim) {
        // Offline, the user only sees a toast and nothing is launched. The check runs before the
        // login gate, so an offline user is never sent to log in first.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {

            Intent intent = new Intent();
            intent.setClass(context, TransferHomePageActivity.class);
            if (context instanceof Activity) {
                LogUtil.d("BaiduWalletServiceController", "context is activity!");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            startWalletActivity(context, intent, isWithAnim);
        }
    }

    /**
     * Start scan code.
     * 启动二维码的入口
     * 调用启动二维码的方法
     * @param context the context
     */
    public void startScanCode(final Context context) {
        // Always animates; callers that want no animation call startScanCodePlugin directly.
        startScanCodePlugin(context, true);
    }

    /**
     * Start scan code plugin.
     * 真正启动二维码插件的地方
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startScanCodePlugin(final Context context, boolean isWithAnim) {
        // The target is the second proxy activity, which loads the plugin named by the package and
        // component extras; the theme extra is passed through unchanged.
        Intent intent = new Intent();
        intent.setClass(context, WalletProxyActivity2.class);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.wallet.scancode");
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_THEME", 1);
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startWalletActivity(context, intent, isWithAnim);
    }

    /**
     * Start phone charge.
     * 话费充值功能模块的启动
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关,false是不带动画
     */
    public void startPhoneCharge(final Context context, final boolean isWithAnim) {
        LogUtil.v("xyz", "BaiduWalletServiceController-doPhoneCharge-context:" + context);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {
            Log.v("xyz", "BaiduWalletServiceController-doPhoneCharge222");
            // Launches the fast-pay plugin through the proxy without the login gate that
            // startWalletActivity adds, so it opens whether or not a session exists.
            Intent intent = new Intent();
            intent.setClass(context, WalletProxyActivity.class);
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.wallet.fastpay");
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
            intent.putExtra("with_anim", isWithAnim);
            if (context instanceof Activity) {
                LogUtil.d("BaiduWalletServiceController", "context is activity!");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                if (isWithAnim) {
                    BaiduWalletUtils.startActivityAnim(context);
                } else {
                    BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
                }
            }
        }
    }

    /**
     * Start balance.
     * 我的余额页面的启动
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startBalance(final Context context, final boolean isWithAnim) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {
            Intent intent = new Intent();
            intent.setClass(context, WalletBalanceActivity.class);
            if (context instanceof Activity) {
                LogUtil.d("BaiduWalletServiceController", "context is activity!");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Goes through the login gate, so a logged-out user logs in before the balance page
            // opens.
            startWalletActivity(context, intent, isWithAnim);
        }
    }

    /**
     * 默认启动我的银行卡
     * 
     * @param context 上下文
     */
    public void startMyBankInfoDefault(final Context context) {
        // Always animates; startMyBankInfo takes the explicit flag.
        startMyBankInfo(context, true);
    }

    /**
     * Start my bank info.
     * 我的银行卡的启动
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startMyBankInfo(final Context context, final boolean isWithAnim) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));

        } else {
            // The PLUGIN_FUNCTION extra selects which entry of the shared personal plugin opens;
            // the coupon launcher uses the same package with accessCoupon instead. No flag is set
            // here, because startWalletActivity adds NEW_TASK for a non-Activity context.
            Intent intent = new Intent();
            intent.setClass(context, WalletProxyActivity.class);
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.wallet.personal");
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_FUNCTION", "accessMyBankInfo");
            startWalletActivity(context, intent, isWithAnim);
        }
    }

    /**
     * Start security center.
     * 安全中心的启动
     * @param context the context
     * @param isWithAnim 是否带动画的开关
     */
    public void startSecurityCenter(final Context context, final boolean isWithAnim) {
        // Starts without network or login checks. For code 8, dispatchAction sets
        // BeanConstants.mHasHomePage before calling this.
        Intent intent = new Intent(context, SecurityCenterActivity.class);
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("with_anim", isWithAnim);
        context.startActivity(intent);
        if (context instanceof Activity) {
            if (isWithAnim) {
                BaiduWalletUtils.startActivityAnim(context);
            } else {
                BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
            }
        }
    }

    /**
     * 默认启动交易记录
     *
     * @param context        上下文
     * @param type 交易记录列表的类型
     */
    public void startTransRecordsDefault(final Context context, final String type) {
        // Always animates; startTransRecords takes the explicit flag.
        this.startTransRecords(context, type, true);
    }

    /**
     * Start trans records.
     *
     * 交易记录列表页面的启动
     * @param context        上下文
     * @param type 对交易记录列表的分类
     * @param isWithAnim 是否带动画的开关
     */
    public void startTransRecords(final Context context, final String type, final boolean isWithAnim) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {
            // type may be empty or null and reaches the page unchanged under transrecord_type.
            Intent intent = new Intent(context, MyTransRecordsActivity.class);
            intent.putExtra("transrecord_type", type);
            startWalletActivity(context, intent, isWithAnim);
        }
    }

    /**
     * Reports the number of bound cards through the listener, or -1 whenever that number cannot be
     * read.
     */
    public void queryUserInfo(final Context context, final UserInfoQueryListener listener) {
        this.fetchBindCardCount(context, listener);
    }

    /**
     * The context, login and network checks happen here, before any request. On the fallback path
     * the callback is called without a null check, so callers must pass one.
     */
    public void queryBalanceInfo(final Context context, final IHasBalanceCallback callback) {
        // 已登录且有网络时才去查询，否则直接回调null
        if (context != null && BaiduWallet.getInstance().isLogin()
                && NetworkUtils.isNetworkAvailable(context)) {
            fetchBalanceInfo(context, callback);
        } else {
            callback.onResult(null);
        }
    }

    /**
     * @param context  上下文
     * @param type     进入到的钱包营销中心页面
     * @param isWithAnim 是否带动画的开关
     */
    public void startCoupon(final Context context, final String type, final boolean isWithAnim) {
        // Login is handled here, not left to startWalletActivity, so the plugin intent is built
        // only once a session exists. startCouponPlugin repeats the network check, which also
        // covers the time spent in the login flow.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else if (BaiduWallet.getInstance().isLogin()) {
            startCouponPlugin(context, type, isWithAnim);
        } else {
            BaiduWallet.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int loginType, String token) {
                    AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
                    // BDUSS获取成功时，才执行接下来的操作
                    startCouponPlugin(context, type, isWithAnim);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // nothing to do.
                }
            });
        }
    }

    /**
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startNfcCharge(final Context context, boolean isWithAnim) {
        // Any exception from building or starting the intent is swallowed, so a failed launch
        // leaves the caller's screen unchanged and shows no message.
        try {
            Intent intent = new Intent(context, BusCardWelcomeActivity.class);
            if (context instanceof Activity) {
                LogUtil.d("BaiduWalletServiceController", "context is activity!");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra("with_anim", isWithAnim);
            context.startActivity(intent);
            if (context instanceof Activity) {
                if (isWithAnim) {
                    BaiduWalletUtils.startActivityAnim(context);
                } else {
                    BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
                }
            }
        } catch (Exception ex) {
            // 启动失败时忽略
        }
    }

    /**
     * 查询已绑定银行卡的数量，无法查询或失败时回调-1
     *
     * @param context 上下文
     * @param listener 查询结果回调
     */
    private void fetchBindCardCount(final Context context, final UserInfoQueryListener listener) {

        // A null listener makes this a no-op and no request is sent. Otherwise -1 means unknown in
        // every failing case: no context, no network, no session, a failed request, or a response
        // missing any link of pay.easypay.bind_card_arr.
        if (listener != null) {
            //检测是否有网络、是否已登录
            if (context != null && NetworkUtils.isNetworkAvailable(context) && BaiduWallet.getInstance().isLogin()) {
                UserInfoBean bean = new UserInfoBean(context);
                bean.setResponseCallback(new IBeanResponseCallback() {

                    @Override
                    public void onBeanExecSuccess(int who, Object beanData, String statMsg) {
                        DirectPayContentResponse resp = (DirectPayContentResponse) beanData;
                        if (resp != null && resp.pay != null && resp.pay.easypay != null
                                && resp.pay.easypay.bind_card_arr != null) {
                            // Example: a bind_card_arr with three entries reports 3. An empty
                            // array reports 0, which differs from the -1 of a failed lookup.
                            listener.onQueryComplete(resp.pay.easypay.bind_card_arr.length);
                        } else {
                            listener.onQueryComplete(-1);
                        }
                    }

                    /**
                     * @param who
                     *            the bean id
                     * @param errCode
                     *            业务错误码
                     * @param errMsg
                     *            错误信息
                     */
                    @Override
                    public void onBeanExecFailure(int who, int errCode, String errMsg) {

                        listener.onQueryComplete(-1);
                    }
                });
                bean.execBean();
            } else {
                listener.onQueryComplete(-1);
            }

        }
    }

    /**
     * 查询余额信息，回调中给出是否有新余额及其创建时间
     *
     * @param context 上下文
     * @param callback 查询结果回调
     */
    private void fetchBalanceInfo(final Context context, final IHasBalanceCallback callback) {
        // A null callback skips the request entirely.
        if (callback != null) {

            // A new map is made for each call and filled only in the success callback, so every
            // request hands out its own map.
            final Map<String, Object> result = new HashMap<String, Object>();

            UserInfoBean bean = new UserInfoBean(context);

            bean.setResponseCallback(new IBeanResponseCallback() {

                @Override
                public void onBeanExecSuccess(int who, Object beanData, String statMsg) {

                    DirectPayContentResponse resp = (DirectPayContentResponse) beanData;
                    if (resp != null && resp.user != null && resp.user.account != null
                            && !TextUtils.isEmpty(resp.user.account.recv_create_time)) {
                        // The stored create time is compared with the server's recv_create_time.
                        // Stored A and server B gives hasNewBalance true and createTime B; equal
                        // values give false. Nothing here writes the stored value back, so
                        // repeated calls report the same answer until it is updated elsewhere.
                        String lastCreateTime = BalanceHelper.getLastCreateTime(context);
                        if (lastCreateTime.equals(resp.user.account.recv_create_time)) {
                            result.put("hasNewBalance", false);
                        } else {
                            result.put("hasNewBalance", true);
                        }
                        result.put("createTime", resp.user.account.recv_create_time);

                        callback.onResult(result);
                    } else {
                        // A missing user or account, or an empty create time, yields null, the
                        // same as a failed request.
                        callback.onResult(null);
                    }

                }

                @Override
                public void onBeanExecFailure(int who, int errCode, String errMsg) {
                    callback.onResult(null);
                }
            });

            bean.execBean();
        }
    }

    /**
     * 启动营销中心
     *
     * @param context  上下文
     * @param type     进入到的钱包营销中心页面
     * @param isWithAnim 是否带动画的开关
     */
    private void startCouponPlugin(final Context context, final String type, final boolean isWithAnim) {
        // Repeats the network check, because startCoupon may reach this only after a login round
        // trip.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {
            Intent intent = new Intent();
            intent.setClass(context, WalletProxyActivity.class);
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.wallet.personal");
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
            intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_FUNCTION", "accessCoupon");
            // An empty or null type leaves out the function-extra key, so the plugin receives only
            // accessCoupon.
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_FUNCTION_EXTRA", type);
            }
            // Reached only from startCoupon, once it has a session or a successful login.
            startWalletActivity(context, intent, isWithAnim);
        }
    }

    /**
     * @param context  上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startCashBack(final Context context, final boolean isWithAnim) {
        // Mirrors startCoupon: network first, then login. The token is saved on login success
        // before the page opens, and a failed login opens nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else if (BaiduWallet.getInstance().isLogin()) {
            startCashBackActivity(context, isWithAnim);
        } else {
            BaiduWallet.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int loginType, String token) {
                    AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
                    // BDUSS获取成功时，才执行接下来的操作
                    startCashBackActivity(context, isWithAnim);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // nothing to do.
                }
            });
        }
    }

    /**
     * Starts the cash-back page directly; the network and login checks are done by startCashBack
     * before this is reached.
     */
    private void startCashBackActivity(final Context context, final boolean isWithAnim) {
        Intent intent = new Intent();
        intent.setClass(context, CashBackAccumulateActivity.class);
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("with_anim", isWithAnim);
        context.startActivity(intent);
        if (context instanceof Activity) {
            if (isWithAnim) {
                BaiduWalletUtils.startActivityAnim(context);
            } else {
                BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
            }
        }
    }

    /**
     * 根据code执行对应的动作
     * 各个功能的启动处理
     * 根据传进来的action来启动对应的功能模块
     * 充话费
     * 转账
     * 我的银行卡
     * 安全中心
     * 交易记录
     * 我的余额
     * 我的营销
     * O2O条码识别
     * 现金返还
     * 扫码
     * NFC充值
     * O2O条码识别:外传给其他钱包接入方的接口
     * 钱包主页
     * 二维码
     * 模拟卡
     * 支付设置
     * 密码设置
     * 金融主页
     * context为null或code为负数时不做任何处理
     *
     * @param context 上下文
     * @param victorCode the victor code
     * @param extra 附加参数
     * @param isWithAnim 是否带动画的开关
     */
    public void dispatchAction(final Context context, long victorCode, String extra, boolean isWithAnim) {
        // Negative codes and a null context are ignored. Codes are matched by equality, so only
        // the exact listed values act. Most are single powers of two, so a combined value such as
        // 3 matches nothing, while 60002 to 60004 are plain numbers. Any unlisted code does
        // nothing.
        if (context == null || victorCode < 0) {
            return;
        }

        if (victorCode == 1L) { // 手机充值
            // Each branch records its statistics event before launching, so the event is logged
            // even when the launch then stops for lack of network or login.
            PayStatisticsUtil.onEvent(context, "#phoneFeeCharge");
            startPhoneCharge(context, isWithAnim);
        } else if (victorCode == 2L) { // 转账
            PayStatisticsUtil.onEvent(context, "#superAccountTrans");
            startTransfer(context, isWithAnim);
        } else if (victorCode == 4L) { // 我的银行卡
            PayStatisticsUtil.onEvent(context, "#myBankInfo");
            startMyBankInfo(context, isWithAnim);
        } else if (victorCode == 8L) { // 安全中心
            PayStatisticsUtil.onEvent(context, "#securityCenter");
            // mHasHomePage is set before the page is entered and is never cleared here. Branches
            // 16, 32 and 8192 set it too.
            BeanConstants.mHasHomePage = true;
            startSecurityCenter(context, isWithAnim);
        } else if (victorCode == 16L) { // 交易记录
            PayStatisticsUtil.onEvent(context, "#transRecord");
            BeanConstants.mHasHomePage = true;
            // type defaults to an empty string, and extra must be a JSON object holding a
            // transrecord_type string. Example: extra {"transrecord_type":"x"} gives type x.
            // Malformed JSON or a missing key prints the stack trace and keeps the empty type.
            String type = "";
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject root = new JSONObject(extra);
                    type = root.getString("transrecord_type");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            // The launch is handed to PrivacyProtectionCheck with the parsed type, instead of
            // calling startTransRecords here.
            PrivacyProtectionCheck.getInstance().checkPwdActivityForTransRecords(context,
                    type, isWithAnim);
        } else if (victorCode == 32L) { // 我的余额信息
            PayStatisticsUtil.onEvent(context, "#balanceInfo");
            BeanConstants.mHasHomePage = true;
            // The branch passes its own code, 32 here and 8192 for cash back below, so one
            // checkPwdActivity method serves both entries.
            PrivacyProtectionCheck.getInstance().checkPwdActivity(context,
                    32L, isWithAnim);
        } else if (victorCode == 64L) { // 我的营销
            PayStatisticsUtil.onEvent(context, "#coupon");
            // extra is passed on as the coupon type; an empty extra opens the coupon plugin with
            // no function extra.
            startCoupon(context, extra, isWithAnim);
        } else if (victorCode == 128L) { // O2O条码识别

            PayStatisticsUtil.onEvent(context, "#o2oParser");
            // extra is handed over unchanged as the barcode input.
            BaiduWallet.getInstance().parseO2OBarcode(context, extra);
        } else if (victorCode == 8192L) { // 现金返还
            PayStatisticsUtil.onEvent(context, "#cashBack");
            BeanConstants.mHasHomePage = true;
            PrivacyProtectionCheck.getInstance().checkPwdActivity(context,
                    8192L, isWithAnim);
        } else if (victorCode == 512L) { // 扫码
            PayStatisticsUtil.onEvent(context, "#scanQrCode");
            this.startScanCodePlugin(context, isWithAnim);
        } else if (victorCode == 1024L) { // NFC充值
            PayStatisticsUtil.onEvent(context, "#nfcCharge");
            this.startNfcCharge(context, isWithAnim);
        } else if (victorCode == 2048L) { // O2O条码识别:外传给其他钱包接入方的接口

            PayStatisticsUtil.onEvent(context, "#onParseO2OBarcode");
            BaiduWallet.getInstance().handleWalletRequestForParseO2OBarcode();
        } else if (victorCode == 16384L) { // 百度钱包主页

            PayStatisticsUtil.onEvent(context, "#startWallet");
            // This code goes through BaiduWallet.startWallet rather than startHomeActivity in this
            // class.
            BaiduWallet.getInstance().startWallet(context, isWithAnim);
        } else if (victorCode == 32768L) { // 二维码

            PayStatisticsUtil.onEvent(context, "#ownerQrCode");
            startQrCodeScan(context,isWithAnim);
        }  else if (victorCode == 65536L) { // 模拟卡
            PayStatisticsUtil.onEvent(context, "#hce");
            startHce(context,isWithAnim);
        } else if (victorCode == 60002L) {
            PayStatisticsUtil.onEvent(context, "#paySet");
            startPaySettings(context, isWithAnim);
        } else if (victorCode == 60003L) {
            PayStatisticsUtil.onEvent(context, "#pwdSet");
            this.checkPasswordSettings(context, isWithAnim);
        } else if (victorCode == 60004L) {
            PayStatisticsUtil.onEvent(context, "#startWalletFinance");
            // The finance home ignores isWithAnim and always animates.
            startFinanceHome(context);
        }

    }
    
    /**
     * Starts the password flow with the caller's animation choice; recheckPassword enters the same
     * flow with animation forced on.
     */
    private void checkPasswordSettings(final Context context, final boolean isWithAnim) {
        checkUserPassword(context, isWithAnim);
    }

    /**
     * Builds the callback that decides where the password flow goes once user info arrives. Both
     * branches dismiss the loading dialog first, since checkUserPassword may have shown it.
     */
    private IBeanResponseCallback createPasswordCallback(final Context context, final boolean isWithAnim) {
        IBeanResponseCallback cb = new IBeanResponseCallback() {

            @Override
            public void onBeanExecSuccess(int who, Object beanData, String statMsg) {
                WalletGlobalUtils.DismissLoadingDialog();
                DirectPayContentResponse resp = (DirectPayContentResponse) beanData;
                // 已设置mobilepwd时进入密码管理页面，否则先设置密码
                if (resp != null && resp.user != null && resp.user.hasMobilePwd()) {
                    Intent intent = new Intent(context, PwdManagerActivity.class);
                    // addFlags keeps any flags already on the intent, unlike the setFlags calls
                    // elsewhere in this class.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("with_anim", isWithAnim);
                    context.startActivity(intent);
                    if (context instanceof Activity) {
                        if (isWithAnim) {
                            BaiduWalletUtils.startActivityAnim(context);
                        } else {
                            BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
                        }
                    }
                } else {
                    PasswordController.getPassWordInstance().setPasswdByUser(context, new BaiduPay.IBindCardCallback() {

                        @Override
                        public void onChangeSucceed(String safeFactor) {
                            recheckPassword(context);
                        }

                        @Override
                        public void onChangeFailed(String reason) {
                        }
                    });
                }

            }

            @Override
            public void onBeanExecFailure(int who, int errCode, final String errMsg) {
                WalletGlobalUtils.DismissLoadingDialog();
                // Only error codes 100035 and 100036 get a follow-up: 100036 maps to pass type 2
                // and 100035 to 1. Every other failure just closes the dialog.
                if (errCode == 100035 || errCode == 100036) {
                    int passtype = (errCode == 100036) ? 2 : 1;
                    PassUtil.passNormalized(context, errMsg, passtype, 
                            new PassUtil.PassNormalize(){

                        @Override
                        public boolean onNormalize(Context context, int passType, Map<String,String> params) {
                            // A true result from the base handling starts a fresh, animated
                            // password check. This override returns false to PassUtil in both
                            // cases.
                            if (super.onNormalize(context, passType, params)) {
                                recheckPassword(context);
                            }
                            return false;
                        }
                        
                    });
                } 
                
            }
        };
        return cb;
    }

    private void recheckPassword(final Context context) {
        // Animation is forced on here, whatever the original request asked for.
        checkUserPassword(context, true);
    }

    private void checkUserPassword(final Context context, final boolean isWithAnim) {
        // The bean comes from PayBeanFactory with id 6 and a tag naming this controller, instead
        // of being constructed directly as in the queries above. The cast requires the factory to
        // return a UserInfoBean for that id.
        UserInfoBean bean = (UserInfoBean) PayBeanFactory.getInstance().getBean(
                context, 6, "BaiduWalletServiceController");
        bean.setResponseCallback(createPasswordCallback(context, isWithAnim));
        bean.execBean();
        // The dialog is shown right after the request is sent, and only for an Activity context;
        // both callbacks dismiss it whatever the outcome.
        if (context instanceof Activity) { // 只在context是Activity时，才显示loadingDialog
            WalletGlobalUtils.showLoadingDialog(context);
        }
    }

    /**
     * Starts the QR page directly, without network or login checks.
     */
    public void startQrCodeScan(final Context context, final boolean isWithAnim) {
        // QRScanCodeActivity
        Intent intent = new Intent();
        if (context instanceof Activity) {
            LogUtil.d("BaiduWalletServiceController", "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, QRScanCodeActivity.class);
        intent.putExtra("with_anim", isWithAnim);
        context.startActivity(intent);
        if (context instanceof Activity) {
            if (isWithAnim) {
                BaiduWalletUtils.startActivityAnim(context);
            } else {
                BaiduWalletUtils.overridePendingTransitionNoAnim((Activity) context);
            }
        }
    }

    /**
     * 支付设置
     *
     * @param context 上下文
     * @param isWithAnim 是否带动画的开关
     */
    public void startPaySettings(final Context context, final boolean isWithAnim) {
        Intent intent = new Intent(context, PaySettingActivity.class);
        // setFlags puts NEW_TASK on even for an Activity context. startWalletActivity keeps it,
        // because it only sets flags for a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startWalletActivity(context, intent, isWithAnim);
    }

    public void startHceDefault(final Context context) {
        this.startHce(context, true);
    }

    public void startHce(final Context context, boolean isWithAnim) {
        // The helper is prepared before the launch and before the login gate, so preparation runs
        // even if the user then does not log in.
        HceHelper.getInstance(context).prepare();
        Intent intent = new Intent();
        intent.setClass(context, HceEntryActivity.class);
        // addFlags turns NEW_TASK on for every caller; for a non-Activity context,
        // startWalletActivity then resets the flags to NEW_TASK alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startWalletActivity(context, intent, isWithAnim);
    }
}
