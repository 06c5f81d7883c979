// Stand-in for the wallet/pay SDK's pay password screens. No password service stands behind it:
// a check is refused and no password gets set.
package com.baidu.wallet.base.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.wallet.paysdk.api.BaiduPay;

public final class PasswordController {
    public static final int ERROR_NO_PASSWORD = -1;
    private static final PasswordController INSTANCE = new PasswordController();

    private PasswordController() {
    }

    public static PasswordController getPassWordInstance() {
        return INSTANCE;
    }

    public void checkPwd(Context context, String from, final IPwdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(ERROR_NO_PASSWORD, "");
                }
            });
        }
    }

    /** No password gets set: the callback hears that it failed. */
    public void setPasswdByUser(Context context, final BaiduPay.IBindCardCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onChangeFailed("");
                }
            });
        }
    }

    public void setMobilePassword(android.content.Context context, String password) {
    }

    public void removeMobilePassWord() {
    }

    public interface IPwdListener {
        void onSucceed(String pwd);

        void onFail(int errCode, String errMsg);
    }
}
