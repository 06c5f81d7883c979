// Stand-in for the wallet/pay SDK's cashier (BaiduPay). No pay service stands behind it: a pay
// comes back cancelled (code 2: nothing paid), a password check or a real-name authentication is
// refused, and no card gets bound.
package com.baidu.wallet.paysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.ScanCodeCallBack;
import com.baidu.wallet.api.CheckCallBack;
import com.baidu.wallet.paysdk.datamodel.PrecashierCreateOrderResponse;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

public final class BaiduPay {
    public static final int PAY_CANCELLED = 2;
    public static final int REFUSED = 2;

    private static final BaiduPay INSTANCE = new BaiduPay();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCodeCallBack scanCallback;

    private BaiduPay() {
    }

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Map<String, String> data, final InitCallBack callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onInitResult(0, "");
                }
            });
        }
    }

    private void unpaid(final PayCallBack payBack) {
        if (payBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    payBack.onPayResult(PAY_CANCELLED, "未支付");
                }
            });
        }
    }

    public void doPay(Context context, String tradeInfo, PayCallBack payBack, Map<String, String> extData) {
        unpaid(payBack);
    }

    public void doRemotePay(Context context, String tradeInfo, PayCallBack payBack, Map<String, String> extData) {
        unpaid(payBack);
    }

    public void doPrecashierPay(Context context, String tradeInfo, PayCallBack payBack, Map<String, String> extData,
            PrecashierCreateOrderResponse response) {
        unpaid(payBack);
    }

    public void doCheckPwd(Context context, Map<String, String> params, final CheckCallBack callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCheckResult(REFUSED, "");
                }
            });
        }
    }

    public void doRNAuth(Context context, Map<String, String> data, final RNAuthCallBack callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onRNAuthResult(REFUSED, null);
                }
            });
        }
    }

    private void notBound(final BindBack bindBack) {
        if (bindBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindBack.onBindResult(REFUSED, null);
                }
            });
        }
    }

    public void doBindCardExt(Context context, BindBack bindBack, Map<String, String> params, String orderInfo) {
        notBound(bindBack);
    }

    public void doBindCardExtByMap(Context context, BindBack bindBack, Map<String, String> params) {
        notBound(bindBack);
    }

    private void cardNotBound(final IBindCardCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onChangeFailed("");
                }
            });
        }
    }

    public void doBindCard(Context context, IBindCardCallback callback) {
        cardNotBound(callback);
    }

    public void doBindCard4Firm(Context context, IBindCardCallback callback, String spNo) {
        cardNotBound(callback);
    }

    public ScanCodeCallBack getScanCallback() {
        return scanCallback;
    }

    public void setScanCallback(ScanCodeCallBack callback) {
        this.scanCallback = callback;
    }

    public interface IBindCardCallback {
        void onChangeSucceed(String newCardNo);

        void onChangeFailed(String msg);
    }
}
