/*
 * Shows the user's wallet balance and frozen amount, and routes taps to recharge, withdrawal,
 * transaction records, login and password setup. loadData either shows the logged-out layout or
 * starts the user-info request (operation 6) with this activity as the response callback.
 * handleResponse stores the response and bound cards, converts the amounts and calls
 * refreshBalanceViews. handleFailure deals with expired login, account normalization and real-name
 * authentication, and each of those ends in another loadData or in finish. The bindCardWithDraw
 * flag survives recreation and makes a successful reload open withdrawal at once; the other reload
 * paths clear it first.
 */
package com.baidu.wallet.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.lightapp.ILightappInvokerCallback;
import com.baidu.apollon.utils.CheckUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.balance.util.BalanceHelper;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.datamodel.CardData;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.base.widget.dialog.PromptTipDialog;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.StringUtils;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.home.util.HomeDataStore;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletBalanceActivity extends BeanActivity implements View.OnClickListener, BaiduPay.IBindCardCallback {

    /**
     * Request codes for the charge and withdraw screens; onActivityResult does not check them and
     * reloads on any RESULT_OK.
     */
    public static final int REQUEST_BALANCE_CHARGE = 101;
    public static final int REQUEST_WITHDRAWBALANCE = 102;
    /**
     * Frozen amount as returned by fen2Yuan from virtual_amount; refreshBalanceViews and dialog
     * 65535 both format it into text.
     */
    private String virtualAmount;
    private String balanceAmount; // 用户余额
    /**
     * Set true only in the bindNewCard success callback; handleResponse then calls
     * onClick(withdrawLayout), and onClick resets it to false first, so the jump happens once.
     */
    private boolean bindCardWithDraw = false; // 绑卡成功之后，是否直接提现

    private ImageView cashBackDetailsImage; // 充值优惠明细箭头
    private TextView emptyTipText; // 空页面提示
    private Button loginButton; // 登录按钮
    /**
     * Taken from the H5Balance event in onModuleEvent; onBackPressed reports result 0 to it when
     * present.
     */
    private ILightappInvokerCallback callback;
    private List<CardData.BondCard> bindCards; // 已绑卡列表
    private ScrollView contentScroll;
    /**
     * Restored in onCreate; onSaveInstanceState always writes true, so any recreated instance has
     * it set.
     */
    private boolean activityInBackground; // activity是否处于后台
    private View chargeLayout; // 充值
    private View withdrawLayout; // 提现
    private View cashBackTotalLayout; // 返现
    private View transRecordLayout; // 查看钱包交易记录
    private TextView balanceText; // 总余额
    private TextView virtualAccountText; // 冻结金额
    private View virtualAccountLayout; // 冻结金额区域
    private TextView chargeTipText; // 充值优惠提示
    private ImageView infoImage; // 冻结资金 感叹号
    private ImageButton bannerButton; // 广告位
    private TextView setPwdTipsText;// 设置密码
    private NetImageView tagImage;// 标签
    private LinearLayout unloginLayout;// 未登录页面
    private LinearLayout setPwdLayout;// 未设置密码的页面
    private DirectPayContentResponse contentResponse;// 响应
    /**
     * Login name from the response user, used to build the per-user preference key "recv_time_" +
     * loginName.
     */
    private String loginName;
    /**
     * Last recv_create_time seen for this user; refreshBalanceViews reloads it from preferences or
     * replaces it with a new server value, and handleResponse writes it back.
     */
    private String recvTime;

    /**
     * Preference file that holds the per-user recv time keys written in handleResponse.
     */
    public static final String SHARED_PREFERENCE_NAME = "shared_data";
    public static final String BALANCE_FIRST = "1";
    public static final String BANKCARD_FIRST = "2";
    public static final String H5BanlanceCallback = "H5Balance";
    public static final String BALANCE_TIP = "balanceatip";

    /**
     * The two flags are restored before loadData so a recreated screen can still finish a pending
     * withdrawal; the H5Balance subscription runs on the main thread and feeds onModuleEvent, and
     * it is dropped only in onBackPressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(mAct, "wallet_balance_main"));
        initHomeActionBar("bd_wallet_account_balance");
        if (null != savedInstanceState) {
            activityInBackground = savedInstanceState.getBoolean("isActivityBankgroud", false);
            bindCardWithDraw = savedInstanceState.getBoolean("bindcardWithDraw", false);
        }
        PassUtil.onCreate();
        initViews();
        loadData();
        EventBus.getInstance().register(this, H5BanlanceCallback, 0, EventBus.ThreadMode.MainThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the privacy check reports checked, this hands off to the password check with code
        // 32, the same value loadData passes to setCheckPrePassSign, and closes this screen.
        if (PrivacyProtectionCheck.getInstance().isChecked(mAct)) {
            PrivacyProtectionCheck.getInstance().checkPwdActivity(mAct, 32);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isActivityBankgroud", true);
        outState.putBoolean("bindcardWithDraw", bindCardWithDraw);
    }

    /**
     * Views are looked up by resource name through ResUtils; the login button gets its listener
     * later in loadData, and only when logged out.
     */
    private void initViews() {
        contentScroll = (ScrollView) findViewById(ResUtils.id(mAct, "content"));
        unloginLayout = (LinearLayout) findViewById(ResUtils.id(mAct,
                "bd_wallet_unlogin_layout"));
        loginButton = (Button) findViewById(ResUtils.id(mAct, "bd_wallet_balance_loginbtn"));
        emptyTipText = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_empty_view_tip"));
        emptyTipText.setText(ResUtils.getString(mAct, "bd_wallet_unlogin_tip"));
        chargeLayout = findViewById(ResUtils.id(mAct,
                "bd_wallet_balance_pay_item_layout"));
        chargeLayout.setOnClickListener(this);
        balanceText = (TextView) findViewById(ResUtils.id(mAct,
                "bd_wallet_balance"));
        chargeTipText = (TextView) findViewById(ResUtils.id(mAct,
                "wallet_balance_charge_tip"));
        cashBackDetailsImage = (ImageView) findViewById(ResUtils.id(mAct,
                "bd_wallet_balance_cash_back_details_img"));
        cashBackTotalLayout = findViewById(ResUtils.id(mAct,
                "bd_wallet_balance_cash_back_total_layout"));
        cashBackTotalLayout.setOnClickListener(this);

        virtualAccountText = (TextView) findViewById(ResUtils.id(mAct,
                "bd_wallet_balance_virtual_account"));
        infoImage = (ImageView) findViewById(ResUtils.id(mAct,
                "bd_wallet_balance_info_img"));
        virtualAccountLayout = findViewById(ResUtils.id(mAct,
                "bd_wallet_balance_virtual_account_layout"));
        virtualAccountLayout.setOnClickListener(this);
        withdrawLayout = findViewById(ResUtils.id(mAct,
                "bd_wallet_fetchcash_to_bankcard_item_layout"));
        withdrawLayout.setOnClickListener(this);
        bannerButton = (ImageButton) findViewById(ResUtils.id(mAct,
                "wallet_pay_pp_top_banner_ib"));
        bannerButton.setOnClickListener(this);
        tagImage = (NetImageView) findViewById(ResUtils.id(mAct, "bd_wallet_balance_tag_image"));
        // Kept hidden until refreshBalanceViews receives a non-empty tag image URL.
        if (null != tagImage) {
            tagImage.setVisibility(View.GONE);
        }
        setPwdLayout = (LinearLayout) findViewById(ResUtils.id(mAct, "set_pwd_layout"));
        setPwdTipsText = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_balance_set_pwd_tips_click"));
        setPwdTipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordController.getPassWordInstance().setPasswdByUser(mAct, WalletBalanceActivity.this);
            }
        });

    }

    /**
     * When logged in, this shows the content, clears the tip-shown flag, shows progress dialog -1
     * and fires user-info bean 6 under the tag "WalletBalanceActivity", which onDestroy uses to
     * remove it. The result returns through handleResponse or handleFailure. When logged out, it
     * shows the login layout instead.
     */
    private void loadData() {
        if (BaiduWallet.getInstance().isLogin()) {
            contentScroll.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            if (BaiduWallet.getInstance().isLogin()) {
                if (BalanceHelper.isTipShown(mAct)) {
                    if (BaiduWallet.getInstance().getLoginData() != null) {

                    }
                }
                BalanceHelper.setTipShown(mAct, false);
            }

            // 从钱包SDK获取余额的信息
            WalletGlobalUtils.safeShowDialog(mAct, -1, "");
            UserInfoBean userInfoBean = (UserInfoBean) PayBeanFactory.getInstance().getBean(mAct,
                    6, "WalletBalanceActivity");
            userInfoBean.setResponseCallback(this);
            userInfoBean.setCheckPrePassSign(1, "32");
            userInfoBean.execBean();
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            loginButton.setOnClickListener(this);
        }
    }

    /**
     * Fills the balance text, then decides the cash-back strip. A non-empty total-back text wins.
     * Otherwise the recv tip shows only when the server's recv_create_time differs from the one
     * stored for this user; for example, stored "t1" and server "t1" hides the strip, while server
     * "t2" shows the tip and sets recvTime to "t2" for handleResponse to save. If both texts are
     * empty, the strip is hidden.
     */
    private void refreshBalanceViews() {
        if (null != balanceText) {
            balanceText.setText(String.valueOf(balanceAmount));
        }

        String balanceTip = "";
        String cashBackTotal = "";
        String tagImageUrl = "";
        // Read only when the tip view and the response user exist; otherwise the three strings
        // stay empty and the strip ends up hidden.
        if (null != chargeTipText && null != contentResponse
                && null != contentResponse.user) {
            balanceTip = contentResponse.user.getRecvInfo();
            cashBackTotal = contentResponse.user.getTotalBackContent(); // 累计优惠金额
            tagImageUrl = contentResponse.user.getMoneyUrl(); // 标签图片url
            loginName = contentResponse.user.login_name;
        }
        if (!TextUtils.isEmpty(cashBackTotal)) {
            cashBackTotalLayout.setVisibility(View.VISIBLE);
            chargeTipText.setText(cashBackTotal);
        } else {
            if (!TextUtils.isEmpty(balanceTip)) {
                // A trailing ">" gets two spaces before it; for example "Get bonus>" becomes "Get
                // bonus  >".
                if (balanceTip.endsWith(">")) {
                    balanceTip = balanceTip.substring(0,
                            balanceTip.length() - 1) + "  >";
                }
                if (null != mAct) {
                    // recvTime is reread from preferences on each refresh and is null if nothing
                    // was ever saved for this login name.
                    recvTime = mAct.getSharedPreferences(SHARED_PREFERENCE_NAME,
                            Context.MODE_PRIVATE).getString("recv_time_" + loginName, null);
                    // When the server sends no recv_create_time, the strip keeps whatever
                    // visibility it already had.
                    if (contentResponse.user.account.recv_create_time != null) {
                        if (contentResponse.user.account.recv_create_time.equals(recvTime)) {
                            cashBackTotalLayout.setVisibility(View.INVISIBLE);
                        } else {
                            recvTime = contentResponse.user.account.recv_create_time;
                            cashBackTotalLayout.setVisibility(View.VISIBLE);
                            chargeTipText.setText(balanceTip);
                            chargeTipText.setOnClickListener(this);
                        }
                    }
                }
            } else {
                cashBackTotalLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (tagImage != null) {
            tagImage.setVisibility(TextUtils.isEmpty(tagImageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(tagImageUrl)) {
                tagImage.setImageUrl(tagImageUrl);
            }
        }
        if (null != virtualAccountText && null != infoImage) {
            // The frozen row shows only for a positive amount; for example "0.00" hides it and
            // "12.50" shows it inside the formatted freeze tip.
            BigDecimal bigDecimal = new BigDecimal(virtualAmount);
            if (bigDecimal.doubleValue() > 0) {
                virtualAccountLayout.setVisibility(View.VISIBLE);
                virtualAccountText.setText(String.format(ResUtils.getString(mAct,
                        "bd_wallet_balance_freeze_account_tips"), virtualAmount));
            } else {
                virtualAccountLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.bindCardWithDraw = false;
            loadData();
        }
    }

    @Override
    public void handleResponse(int operationId, Object response, String actionId) {
        if (operationId == 6) {// 获取用户信息
            WalletGlobalUtils.safeDismissDialog(mAct, -1);
            contentResponse = (DirectPayContentResponse) response;
            if (null == contentResponse || null == contentResponse.user
                    || null == contentResponse.user.account) {
                return;
            }
            contentResponse.user.decrypt();
            balanceAmount = StringUtils.fen2Yuan(contentResponse.user.account.can_amount);
            virtualAmount = StringUtils.fen2Yuan(contentResponse.user.account.virtual_amount);
            // Bound cards are decrypted and kept only when the easypay card array is present;
            // otherwise bindCards keeps its previous value.
            if (null != contentResponse.pay.easypay && null != contentResponse.pay.easypay.bind_card_arr) {
                contentResponse.pay.easypay.decrypt();
                bindCards = Arrays.asList(contentResponse.pay.easypay.bind_card_arr);
            }
            // Without a mobile password, the set-password layout shows and the cash-back strip is
            // hidden here, though refreshBalanceViews may make it visible again.
            if (contentResponse.user.hasMobilePwd()) {
                setPwdLayout.setVisibility(View.GONE);
            } else {
                setPwdLayout.setVisibility(View.VISIBLE);
                cashBackTotalLayout.setVisibility(View.INVISIBLE);
            }
            refreshBalanceViews();
            // Pending compare times above zero are promoted to the committed balance and virtual
            // times, and both pending values are then reset to 0 so each is applied once.
            long lastCompareTime = HomeDataStore.getPendingBalanceTime(mAct);
            long lastVirtualCompareTime = HomeDataStore.getPendingVirtualTime(mAct);
            if (lastCompareTime > 0) {
                HomeDataStore.setBalanceTime(mAct, lastCompareTime);
            }
            if (lastVirtualCompareTime > 0) {
                HomeDataStore.setVirtualTime(mAct, lastVirtualCompareTime);
            }
            HomeDataStore.setPendingBalanceTime(mAct, 0);
            HomeDataStore.setPendingVirtualTime(mAct, 0);

            if (!TextUtils.isEmpty(contentResponse.user.account.recv_create_time)) {
                BalanceHelper.saveRecvCreateTime(mAct, contentResponse.user.account.recv_create_time);
            }
            // recvTime is non-null only if it came from preferences or a new server value; commit
            // writes it synchronously under this user's key.
            if (null != recvTime) {
                SharedPreferences sharedPreferences = mAct.getSharedPreferences(SHARED_PREFERENCE_NAME,
                        Context.MODE_PRIVATE);
                String key = "recv_time_" + loginName;
                sharedPreferences.edit().putString(key, recvTime).commit();
            }
            // Reached after a card was bound through bindNewCard, so the reload goes straight into
            // withdrawal.
            if (this.bindCardWithDraw) {
                onClick(withdrawLayout);
            }
        }
    }

    @Override
    public void handleFailure(int operationId, int errCode, String errMsg) {
        if (operationId == 6) {
            if (errCode == 5003) {
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
                BaiduWallet.getInstance().handlerWalletError(errCode);
                AccountManager.getInstance(mAct.getApplicationContext()).logout();
            } else if (errCode == 100035
                    || errCode == 100036) {
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
                int passType = 1;
                if (errCode == 100036) {
                    passType = 2;
                }
                PassUtil.passNormalized(getActivity(), errMsg, passType, new PassUtil.PassNormalize() {
                    @Override
                    public boolean onNormalize(Context context, int type, Map<String, String> map) {
                        boolean normalized = super.onNormalize(context, type, map);
                        // If normalization succeeds, the balance reloads without auto-withdraw;
                        // otherwise the screen closes.
                        if (normalized) {
                            WalletBalanceActivity.this.bindCardWithDraw = false;
                            loadData();
                        } else {
                            WalletBalanceActivity.this.finish();
                        }
                        return false;
                    }
                });
                return;
            } else if (errCode == 5139 || errCode == 5140) {
                HashMap<String, String> rnParams = new HashMap<String, String>();
                rnParams.put("sdk_from", "4096");
                // Service type "9" is sent for 5140 and "0" for 5139; result code 0 reloads, and
                // any other code closes the screen.
                rnParams.put("service_type", errCode == 5140 ? "9" : "0");
                BaiduWallet.getInstance().doRNAuth(mAct, rnParams, new RNAuthCallBack() {
                    @Override
                    public void onRNAuthResult(int resultCode, String result) {
                        if (resultCode == 0) {
                            WalletBalanceActivity.this.bindCardWithDraw = false;
                            loadData();
                        } else {
                            // RNA认证失败，关闭当前页面
                            finish();
                        }
                    }
                });
                return;
            }
            WalletGlobalUtils.safeDismissDialog(mAct, -1);
            if (!TextUtils.isEmpty(errMsg)) {
                GlobalUtils.toast(mAct, errMsg);
            }
            finish();
        } else {
            super.handleFailure(operationId, errCode, errMsg);
        }
    }


    @Override
    public void onDestroy() {
        BalanceHelper.release(mAct);
        BeanManager.getInstance().removeAllBeans("WalletBalanceActivity");
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 65535) {
            return new PromptTipDialog(mAct);
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        if (id == 65535) {
            PromptTipDialog promptTipDialog = (PromptTipDialog) dialog;
            promptTipDialog.setTitleMessage(String.format(
                            ResUtils.getString(mAct, "bd_wallet_balance_virtual_amount_dialog_title"),
                            virtualAmount)
            );
            promptTipDialog.setMessage(ResUtils.getString(mAct, "bd_wallet_balance_virtual_amount_dialog_tips"));
        } else if (id == 3) {
            PromptDialog dialog1 = (PromptDialog) dialog;
            dialog1.setMessage(ResUtils.getString(mAct, "bd_wallet_balance_pwd_setting_tip"));
            dialog1.setPositiveBtn(ResUtils.getString(mAct, "bd_wallet_balance_setting_rightnow"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PasswordController.getPassWordInstance().setPasswdByUser(mAct, WalletBalanceActivity.this);
                            WalletGlobalUtils.safeDismissDialog(mAct, 3);
                        }
                    });
        } else if (id == 65534) {// 添加银行卡
            PromptDialog promptDialog = (PromptDialog) dialog;
            promptDialog.setMessage(mDialogMsg);
            promptDialog.setPositiveBtn(ResUtils.getString(mAct, "ebpay_add_bankcard"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(mAct, 65534);
                    startBindCard();
                }
            });
        } else if (id == 65533) { // 设置支付密码
            PromptDialog promptDialog = (PromptDialog) dialog;
            promptDialog.setMessage(mDialogMsg);
            promptDialog.setPositiveBtn(ResUtils.getString(mAct, "bd_wallet_withdraw_setpassword"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaiduWallet.getInstance().checkMyBankInfo(mAct);
                    finish();
                }
            });
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    public void onClick(View v) {
        bindCardWithDraw = false;
        if (!NetworkUtils.isNetworkAvailable(mAct)) {
            GlobalUtils.toast(mAct,
                    ResUtils.getString(mAct, "ebpay_no_network"));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", BeanConstants.isBalancePlugin ? 0 : 2);
        if (v == chargeTipText) {
            BaiduWallet.getInstance().checkTransRecords(mAct);
            // The tip is hidden 500 ms after the records screen is opened.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chargeTipText.setVisibility(View.INVISIBLE);
                }
            }, 500);
        } else if (v == chargeLayout) {
            // 充值
            if (!CheckUtils.isFastDoubleClick()) {
                intent.setClass(mAct, BalanceChargeActivity.class);
                startActivityForResult(intent, REQUEST_BALANCE_CHARGE);
            }

        } else if (v == withdrawLayout) {
            // 提现
            if (!CheckUtils.isFastDoubleClick()) {
                // Withdrawal needs a mobile password; without one, the no-password message is
                // stored and dialog 65533 is shown instead.
                if (contentResponse != null && contentResponse.user != null
                        && contentResponse.user.hasMobilePwd()) {
                    intent.setClass(mAct,
                            WithdrawBalanceToBankActivity.class);
                    startActivityForResult(intent, REQUEST_WITHDRAWBALANCE);
                } else {
                    // 判断是否设置移动支付密码 弹框吧
                    mDialogMsg = ResUtils.getString(mAct, "bd_wallet_withdraw_no_password");
                    WalletGlobalUtils.safeShowDialog(mAct,
                            65533, "");
                }
            }

        } else if (v == transRecordLayout) {
            if (!CheckUtils.isFastDoubleClick()) {
                intent.setClass(mAct, BalanceTransActivity.class);
                startActivity(intent);
            }
        } else if (v == virtualAccountLayout) {
            WalletGlobalUtils.safeShowDialog(mAct, 65535, "");
        } else if (v == loginButton) {
            // On login success the token is saved and the screen reloads; on failure the
            // logged-out layout stays.
            BaiduWallet.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int resultCode, String result) {
                    AccountManager.getInstance(mAct).saveBdussOrToken(resultCode, result);
                    WalletBalanceActivity.this.bindCardWithDraw = false;
                    loadData();
                }

                @Override
                public void onFail(int resultCode, String result) {
                }
            });
        } else if (v == bannerButton) {
            // The banner tap only clears the tip-shown flag.
            BalanceHelper.setTipShown(mAct, false);
        } else if (v == cashBackTotalLayout) {
            BaiduWallet.getInstance().gotoWalletService(this, "8192", null);
        }
    }

    private void startBindCard() {
        bindNewCard();
    }

    /**
     * On success this shows a toast and sets bindCardWithDraw true before loadData, so the reload
     * leads into withdrawal; a failed bind does nothing.
     */
    private void bindNewCard() {
        BaiduPay.getInstance().doBindCard(mAct, new BaiduPay.IBindCardCallback() {
            @Override
            public void onChangeSucceed(String newCardNo) {
                GlobalUtils.toast(mAct,
                        ResUtils.getString(mAct, "wallet_base_bind_success"));
                WalletBalanceActivity.this.bindCardWithDraw = true;
                loadData();
            }

            @Override
            public void onChangeFailed(String msg) {

            }
        });
    }

    @Override
    public void onChangeSucceed(String newCardNo) {
        PayDataCache.getInstance().setHasPwd();
        this.bindCardWithDraw = false;
        loadData();
    }

    @Override
    public void onChangeFailed(String msg) {

    }

    @Override
    public void onBackPressed() {
        if (!BeanConstants.mHasHomePage) {
            PayDataCache.getInstance().setmPpHome(true);
        }
        super.onBackPressed();
        if (callback != null) {
            callback.onResult(0, "");
        }
        EventBus.getInstance().unregister(this, H5BanlanceCallback);
    }

    @Override
    public void initHomeActionBar(String title) {
        super.initHomeActionBar(title);
        BdActionBar bdActionBar = (BdActionBar) findViewById(ResUtils.id(getActivity(), "bdactionbar"));
        bdActionBar.setRightImgZone2NotifyText(ResUtils.getString(mAct, "wallet_balance_detail_bt"));
        bdActionBar.setRightImgZone2NotifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(mAct, BalanceTransActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Event data is cast straight to the callback type, so data of any other type throws
     * ClassCastException.
     */
    public void onModuleEvent(EventBus.Event pEvent) {
        if (pEvent != null) {
            callback = (ILightappInvokerCallback) pEvent.data;
        }
    }
}
