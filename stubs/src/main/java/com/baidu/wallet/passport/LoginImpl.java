// Stand-in for the wallet/pay SDK's own passport login, used when the host app gives the wallet no
// login of its own. No passport service stands behind it: nobody is logged in and a login fails.
package com.baidu.wallet.passport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;

import java.util.Map;

public class LoginImpl implements IWalletListener {
    public static final int ERROR_NO_PASSPORT = -1;
    private final Context context;

    public LoginImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login(final ILoginBackListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(ERROR_NO_PASSPORT, "");
                }
            });
        }
    }

    @Override
    public String getLoginToken() {
        return "";
    }

    @Override
    public Map<String, String> getLoginData(String tpl) {
        return null;
    }

    @Override
    public String getLoginStoken(String tpl) {
        return "";
    }

    @Override
    public void onLoginChanaged(Context context, Map map) {
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public void startPage(String url) {
    }

    @Override
    public boolean realizeStartPage() {
        return false;
    }

    @Override
    public void handlerWalletError(int errorCode) {
    }
}
