/*
 * Shows the user's bound bank cards and lets them log in, add a card, set a payment password or
 * open a card's detail page. onCreateView binds the views and may restore a saved response.
 * onActivityCreated then reuses that response, calls loadUserInfo, or shows a login button.
 * loadUserInfo runs a bean whose result returns through handleResponse or handleFailure under
 * action id 6; success decrypts and stores the response, and showCards renders it and sets
 * canBindCard and hasInitData, which onClick and onSaveInstanceState read. Login, binding, setting
 * a password and returning from the detail page each end by calling loadUserInfo again.
 */
package com.baidu.wallet.personal.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.datamodel.CardData;
import com.baidu.wallet.base.widget.DialogFragment;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.datamodel.SelectedCardHolder;
import com.baidu.wallet.personal.ui.widget.MyBankCardLayout;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银行卡管理页面
 *
 */
public class MyBankCardFragment extends DialogFragment implements View.OnClickListener, BaiduPay.IBindCardCallback,
        WalletPlugin.ActivityCallback {

    private View contentLayout;
    private MyBankCardLayout bankCardLayout;
    private TextView addCardButton;
    private Button loginButton;
    /**
     * The latest user-info response, set by handleResponse or restored from the saved state;
     * showCards, onClick and onSaveInstanceState all read it.
     */
    private DirectPayContentResponse userInfoResponse; // 用户信息
    private RelativeLayout pwdSetLayout;// 未设置支付密码的分隔提示
    private TextView setPwdImage; // 设置支付密码按钮
    private View emptyListView, emptyDoView;
    /**
     * Becomes true once showCards has rendered data, and is saved in the bundle so a recreated
     * fragment can skip reloading.
     */
    private boolean hasInitData = false;
    /**
     * Backs the positions that cardClickListener receives from the card views; it is replaced on
     * every showCards call.
     */
    private List<CardData.BondCard> bondCards;
    /**
     * Created on the first loadUserInfo call, reused on later reloads, and removed from
     * BeanManager in onDestroy.
     */
    private UserInfoBean userInfo;

    /**
     * Stays false until data arrives, so tapping add-card before the first load shows the limit
     * toast.
     */
    boolean canBindCard = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment as the plugin's current activity callback; onDestroyView and
        // onDestroy clear it again.
        WalletPlugin.setCurrentActivityCallback(this);

        if (savedInstanceState != null) {
            hasInitData = savedInstanceState.getBoolean("hasInitData");
            // Restoring happens only when the flag was saved as true.
            if (hasInitData) {
                // 被系统杀死重启后，恢复保存的Response
                Serializable serializable = savedInstanceState.getSerializable("UserInfoResponse");
                // If the stored object is missing or not a DirectPayContentResponse, the flag is
                // reset so onActivityCreated loads fresh data instead.
                if (serializable != null && serializable instanceof DirectPayContentResponse) {
                    userInfoResponse = (DirectPayContentResponse) serializable;
                    // Passes the restored response through storeResponse, as handleResponse does
                    // with fresh data.
                    userInfoResponse.storeResponse(mAct);
                } else {
                    hasInitData = false;
                }
            }
        }

        View contentView = inflater.inflate(ResUtils.layout(mAct, "wallet_personal_bank_cards"), container, false);

        contentLayout = contentView.findViewById(ResUtils.id(mAct, "wallet_my_bank_content_layout"));
        bankCardLayout = (MyBankCardLayout) contentView.findViewById(ResUtils.id(mAct, "wallet_my_bank_layout"));
        addCardButton = (TextView) contentView.findViewById(ResUtils.id(mAct, "wallet_my_bank_card_btn"));
        loginButton = (Button) contentView.findViewById(ResUtils.id(mAct, "wallet_login"));

        addCardButton.setOnClickListener(this);
        initActionBar(contentView, "wallet_personal_my_bank_card");
        // 设置支付密码
        pwdSetLayout = (RelativeLayout) contentView.findViewById(ResUtils.id(mAct, "bd_wallet_pwd_set_layout"));
        setPwdImage = (TextView) contentView.findViewById(ResUtils.id(mAct, "bd_wallet_setpwd_img"));
        setPwdImage.setOnClickListener(this);

        emptyListView = contentView.findViewById(ResUtils.id(mAct, "bd_wallet_empty_list"));
        // The retry control sits inside the empty-list view; tapping it calls loadUserInfo again.
        emptyDoView = emptyListView.findViewById(ResUtils.id(mAct, "bd_wallet_do"));
        emptyDoView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PassUtil.onCreate();
        // A restored response is reused only if checkResponseValidity passes; otherwise control
        // falls through to a reload or the login prompt.
        if (hasInitData && userInfoResponse != null) {
            if (userInfoResponse.checkResponseValidity()) {
                showCards();
                return;
            }
        }
        if (BaiduWallet.getInstance().isLogin()) {
            loadUserInfo();
        } else {//未登录，显示登陆按钮，点击后状态成功，则直接显示
            contentLayout.setVisibility(View.VISIBLE);
            // Shows the layout in its logged-out state, with no cards and no card click listener.
            bankCardLayout.setData(false, null, null);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(this);
        }
    }

    private void checkPasswordThenBind() {
        // Only onSucceed continues to binding; a failed check leaves the page as it is.
        PasswordController.getPassWordInstance().checkPwd(mAct, "from_bind", new PasswordController.IPwdListener() {

            @Override
            public void onSucceed(String pwd) {
                bindNewCard();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 绑定新卡
     */
    private void bindNewCard() {
        // On success it shows a toast and reloads so the new card appears; a failed bind changes
        // nothing.
        BaiduPay.getInstance().doBindCard(mAct, new BaiduPay.IBindCardCallback() {

            @Override
            public void onChangeSucceed(String msg) {
                GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_base_bind_success"));
                loadUserInfo();
            }

            @Override
            public void onChangeFailed(String errMsg) {
            }
        });

    }

    private void loadUserInfo() {
        // Shows a progress dialog with id -1, which the response and failure handlers dismiss, and
        // hides any earlier error view.
        WalletGlobalUtils.safeShowDialog(mAct, -1, "");
        emptyListView.setVisibility(View.GONE);
        if (userInfo == null) {
            // The bean id 6 here is the same action id that handleResponse and handleFailure match
            // on.
            userInfo = (UserInfoBean) PayBeanFactory.getInstance().getBean(mAct, 6,
                    "MyBankCardFragment");
        }
        // Routes the result back to this fragment's handleResponse and handleFailure.
        userInfo.setResponseCallback(this);
        userInfo.setCheckPrePassSign(1, "4");
        userInfo.execBean();
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            BaiduWallet.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int bduss_type, String bduss) {//登陆成功
                    loginButton.setVisibility(View.GONE);
                    // Stores the returned credentials through AccountManager before the reload
                    // request is made.
                    saveToken(mAct, bduss_type, bduss);
                    loadUserInfo();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            });
        } else if (v == addCardButton) {// 新增银行卡
            PayStatisticsUtil.onEventWithValue(mAct, "addNewBankCard", "addBankCard");
            if (canBindCard) {

                // A value of 1 means the password must be checked before binding; any other value
                // binds directly.
                if (userInfoResponse.user.has_mobile_password == 1) {
                    checkPasswordThenBind();
                } else {
                    bindNewCard();
                }
            } else {
                GlobalUtils.toast(mAct, "您绑卡数量已达上限，请解绑后，再进行绑定！");
            }
        } else if (v == setPwdImage) {
            // 弹出设置密码弹框
            PasswordController.getPassWordInstance().setPasswdByUser(mAct, this);
        } else if (v == emptyDoView) {
            loadUserInfo();
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only logs the id and delegates to the superclass.
        LogUtil.d("MyBankCardFragment", "onCreateDialog. id = " + id);
        Dialog dialog = super.onCreateDialog(id);
        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        LogUtil.d("MyBankCardFragment", "onPrepareDialog. id = " + id);
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void handleResponse(int actionId, Object obj, String beanTag) {
        if (actionId == 6) {
            WalletGlobalUtils.safeDismissDialog(mAct, -1);
            // The user and easypay parts are decrypted before the response is stored and rendered.
            userInfoResponse = (DirectPayContentResponse) obj;
            userInfoResponse.user.decrypt();
            userInfoResponse.pay.easypay.decrypt();
            userInfoResponse.storeResponse(mAct);
            showCards();
        }
    }

    @Override
    public void handleFailure(int actionId, int errCode, String errMsg) {
        if (actionId == 6) {
            // Code 5003 dismisses the dialog, reports to the wallet, logs out the local account,
            // shows the server message and closes the page.
            if (errCode == 5003) {
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
                BaiduWallet.getInstance().handlerWalletError(5003);
                AccountManager.getInstance(mAct.getApplicationContext()).logout();
                GlobalUtils.toast(mAct, errMsg);
                finish();
            } else if (errCode == 100035 || errCode == 100036) {
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
                // Maps 100036 to type 2 and 100035 to type 1. The normalize callback reloads when
                // the base result is true and closes the page otherwise, and returns false in both
                // cases.
                int type = errCode == 100036 ? 2 : 1;
                PassUtil.passNormalized(getActivity(), errMsg, type, new PassUtil.PassNormalize() {
                    @Override
                    public boolean onNormalize(Context context, int pass, Map<String, String> params) {
                        boolean ret = super.onNormalize(context, pass, params);
                        if (ret) {
                            loadUserInfo();
                        } else {
                            finish();
                        }
                        return false;
                    }
                });
            } else if (errCode == 5140
                    || errCode == 5139) {
                // Builds the real-name check parameters: code 5140 sends service_type "9" and code
                // 5139 sends "0". A status code of 0 reloads the data; any other status closes the
                // page.
                Map<String, String> rnCheckParams = new HashMap<String, String>();
                rnCheckParams.put("sdk_from", "4");
                rnCheckParams.put(
                        "service_type",
                        errCode == 5140 ? "9"
                                : "0");
                BaiduWallet.getInstance().doRNAuth(mAct, rnCheckParams, new RNAuthCallBack() {
                    @Override
                    public void onRNAuthResult(int statusCode, String verified) {
                        if (statusCode == 0) {
                            loadUserInfo();
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                // Any other error for this action shows the empty view, whose retry control
                // reloads.
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
                emptyListView.setVisibility(View.VISIBLE);
            }
        } else {
            // Failures of other actions go to the superclass handling after the dialog is
            // dismissed.
            WalletGlobalUtils.safeDismissDialog(mAct, -1);
            super.handleFailure(actionId, errCode, errMsg);
        }
    }

    private void showCards() {
        if (userInfoResponse != null) {
            userInfoResponse.storeResponse(mAct);
            // Wraps the response's bound-card array as a fixed-size list; cardClickListener checks
            // positions against this list.
            bondCards = Arrays.asList(userInfoResponse.pay.easypay.bind_card_arr);
            if (bondCards != null && bondCards.size() >= 0) {
                contentLayout.setVisibility(View.VISIBLE);
                bankCardLayout.setData(true, bondCards, cardClickListener);
                // The flag "1" allows binding; "0", any other text or null gives false, since
                // equals is called on the literal.
                canBindCard = ("1".equals(userInfoResponse.can_bind_card_flag));
                addCardButton.setVisibility(View.VISIBLE);
                hasInitData = true;
            }

            if (userInfoResponse != null) {
                // The password banner appears only when the user has no mobile password and at
                // least one card is bound. For example, no password and zero cards hides it, and
                // so does having a password.
                if (userInfoResponse.user != null && !userInfoResponse.user.hasMobilePwd()) {
                    if (bondCards != null && bondCards.size() > 0) {
                        if (pwdSetLayout != null) {
                            pwdSetLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (pwdSetLayout != null) {
                            pwdSetLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (pwdSetLayout != null) {
                        pwdSetLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Each card view carries its Integer position as its tag. A position inside bondCards puts
     * that card and its index in the SelectedCardHolder singleton for the detail page, then opens
     * the page with request code 1.
     */
    private final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (position >= 0 && position < bondCards.size()) {
                SelectedCardHolder.getInstance().setCard(bondCards.get(position));
                SelectedCardHolder.getInstance().setPosition(position);
                BankCardDetailFragment fragment = new BankCardDetailFragment();
                fragment.setActivity(mAct);
                startFragmentForResult(fragment, "fragment_tag_card_detail",
                        1, null);
                // Subscribes to the detail page's result event so onModuleEvent can reload;
                // onDestroy removes the subscription.
                EventBus.getInstance().register(MyBankCardFragment.this, "ev_personal_bankcardfragment_for_result", 0,
                        EventBus.ThreadMode.MainThread);
            }
        }
    };

    @Override
    public void onModuleEvent(EventBus.Event ev) {
        // Events with no data are ignored; any other event reloads the card list.
        if (ev == null || ev.data == null) {
            return;
        }
        // 被详情页返回后重新加载数据
        loadUserInfo();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes this fragment and returns true, so the press counts as handled.
        finish();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasInitData", hasInitData);
        // Saves the response so onCreateView can restore it; a null value here makes the restore
        // clear hasInitData.
        outState.putSerializable("UserInfoResponse", userInfoResponse);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the plugin callback once the views are gone.
        WalletPlugin.setCurrentActivityCallback(null);
    }

    private void saveToken(Context context, int bduss_type, String bduss) {
        AccountManager manager = AccountManager.getInstance(context);
        manager.saveBdussOrToken(bduss_type, bduss);
    }

    @Override
    public void onChangeSucceed(String msg) {
        loadUserInfo();
    }

    @Override
    public void onChangeFailed(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletPlugin.setCurrentActivityCallback(null);

        if (userInfo != null) {
            // Removes the bean, clears the cached bind-card request and unsubscribes from the
            // detail-page event, so nothing reaches this fragment after it is destroyed.
            BeanManager.getInstance().removeBean(userInfo);
        }

        BeanRequestCache.getInstance().removeBeanRequestFromCache("key_bind_card_request");

        EventBus.getInstance().unregister(this, "ev_personal_bankcardfragment_for_result");
    }
}
