/*
 * Eagerly created singleton that starts the wallet SDK and runs payments. init registers Login as
 * the wallet's login provider and installs LightAppListenerImpl. pay goes straight to doPay when
 * the wallet reports a login; otherwise it starts a wallet login with this object as listener and
 * stores the order and callback. onSuccess then replays them. doPay flattens the order JSON into a
 * string map for BaiduLBSPay.doPolymerPay. An EventStartWallet event opens the wallet through
 * InnerHandler.
 */
package com.baidu.consult.wallet;

import android.content.Context;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.android.pay.BindBack;
import com.baidu.apollon.lightapp.LightAppWrapper;
import com.baidu.common.event.EventHandler;
import com.baidu.iknow.core.event.EventStartWallet;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletManager implements BindBack, ILoginBackListener {

    private static WalletManager INSTANCE = new WalletManager();

    private Context context;
    /**
     * 0 means nothing pending; pay sets 2 to replay a payment after login, and onSuccess resets 1
     * to 0.
     */
    private int pendingAction = 0;
    private BaiduWallet wallet;
    private LBSPayBack pendingCallback;
    private String pendingOrderInfo;

    private WalletManager() {
    }

    public static WalletManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before pay or startWallet, which use the wallet and context set here.
     */
    public void init(Context context) {
        this.context = context;
        wallet = BaiduWallet.getInstance();
        wallet.initWallet(Login.getInstance(context), context, "your_tpl_id");
        LightAppWrapper.getInstance().initLightApp(new LightAppListenerImpl());
        new InnerHandler(this.context).register();
    }

    private void login() {
        wallet.login(this);
    }

    private boolean isLoggedIn() {
        return wallet.isLogin();
    }

    public void pay(final String orderInfo, final LBSPayBack callback) {
        if (!isLoggedIn()) {
            // The order and callback are kept in fields so onSuccess can run the payment once the
            // wallet login succeeds.
            login();
            pendingAction = 2;
            pendingOrderInfo = orderInfo;
            pendingCallback = callback;
        } else {
            doPay(orderInfo, callback);
        }
    }

    private void doPay(String orderInfo, LBSPayBack callback) {
        Map<String, String> uiParams = new HashMap<>();
        if (BaiduWallet.getInstance().isLogin()) {
            uiParams.put("userType", String.valueOf(BaiduWallet.getInstance().getLoginType()));
            uiParams.put("tokenValue", BaiduWallet.getInstance().getLoginToken());
        }

        Map<String, String> params = new HashMap<>();
        JSONObject json = null;
        try {
            // orderInfo must be a JSON object whose top-level values are read as strings. For
            // example, {"a":"1","b":2} gives a=1, b=2. On a JSONException the entries copied so
            // far are kept, and the payment is still started.
            json = new JSONObject(orderInfo);
            for (int i = 0; i < json.names().length(); i++) {
                String name = json.names().getString(i);
                params.put(name, json.getString(name));
            }
        } catch (JSONException e) {

        }

        BaiduLBSPay.getInstance().doPolymerPay(context, callback, params);
    }

    public void startWallet() {
        BaiduWallet.getInstance().startWallet(context);
    }

    @Override public void onBindResult(int i, String s) {

    }

    @Override public boolean isHideLoadingDialog() {
        return false;
    }

    @Override public void onFail(int i, String s) {

    }

    /**
     * A replay needs a non-null stored callback. The 2 branch leaves pendingAction and the stored
     * order in place after calling doPay.
     */
    @Override public void onSuccess(int i, String s) {
        if (pendingAction == 1) {
            pendingAction = 0;
        } else if (pendingAction == 2) {
            if (pendingCallback != null) {
                doPay(pendingOrderInfo, pendingCallback);
            }
        }
    }

    class InnerHandler extends EventHandler implements EventStartWallet {

        public InnerHandler(Context context) {
            super(context);
        }

        /**
         * Uses the context stored by init.
         */
        @Override public void onStartWallet() {
            startWallet();
        }
    }

}
