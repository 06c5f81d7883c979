/*
 * Singleton that lets the wallet SDK ask the app's AccountManager about login. Login state, token
 * and login data are read straight from AccountManager. A login request instead adds the listener
 * to a set and triggers refreshAccount. The nested BaiduWalletHandler then receives the account
 * refresh event and answers every queued listener through onSuccess or onFail, which call each
 * listener once and remove it. The class also opens wallet URLs in LightappBrowseActivity and logs
 * out of both account managers on error code 5003.
 */
package com.baidu.consult.wallet;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.event.EventHandler;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;
import com.baidu.wallet.paysdk.lightapp.LightappBrowseActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class Login implements ILoginBackListener, IWalletListener{

    private static final String TAG = Login.class.getSimpleName();

    private Context context;
    private AccountManager accountManager;
    /**
     * A HashSet, so a listener passed twice before a refresh is notified once.
     */
    private HashSet<ILoginBackListener> listeners = new HashSet<>();
    private BaiduWalletHandler walletHandler;

    /**
     * Created on the first getInstance call; the context from that call is kept, and contexts
     * passed later are ignored.
     */
    private static Login instance;

    private Login(Context context) {
        this.context = context;
        this.accountManager = AccountManager.getInstance();
        this.walletHandler = new BaiduWalletHandler(this.context);
        // Registering here, once for the singleton, lets account refresh events reach
        // onAccountRefresh, which answers pending login requests.
        walletHandler.register();
    }

    public static synchronized Login getInstance(Context context) {
        if (instance == null) {
            instance = new Login(context);
        }
        return instance;
    }

    @Override public boolean isLogin() {
        return accountManager.isLoggedIn();
    }


    @Override
    public void login(ILoginBackListener listener) {
        // The listener is stored before the refresh starts, so the result of this refresh finds it
        // in the set.
        listeners.add(listener);
        AccountManager.getInstance().refreshAccount(context);
    }

    @Override public String getLoginToken() {
        return accountManager.getBduss();
    }

    /**
     * Returns null, not an empty map, when logged out. pass_account_type is always "0", and
     * pass_stoken is the passport value for tpl.
     */
    @Override public Map<String, String> getLoginData(String tpl) {
        Map<String, String> loginData = null;
        if (accountManager.isLoggedIn()) {
            loginData = new HashMap<>();
            loginData.put("pass_bduss", accountManager.getBduss());
            loginData.put("pass_account_type", "0");
            loginData.put("pass_display_name",accountManager.getUserName());
            loginData.put("pass_uid", accountManager.getUid());
            loginData.put("pass_stoken", accountManager.getPassportValue(tpl));
        }
        return loginData;
    }

    @Override public String getLoginStoken(String tpl) {
        return accountManager.getPassportValue(tpl);
    }

    @Override public void onLoginChanaged(Context context, Map map) {

    }

    @Override public int getLoginType() {
        return 0;
    }

    @Override public void startPage(String url) {
        Intent intent = new Intent(context, LightappBrowseActivity.class);
        intent.putExtra("jump_url", url);
        // NEW_TASK is required because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override public boolean realizeStartPage() {
        return true;
    }

    @Override public void handlerWalletError(int errorCode) {
        // Both blocks run for 5003. The app account is logged out and refreshed, then logged out
        // again, and the wallet's own account manager is logged out last; other codes are ignored.
        if (errorCode == 5003) {
            AccountManager.getInstance().logout(false);
            AccountManager.getInstance().refreshAccount(context);
        }
        if(errorCode == 5003){
            AccountManager.getInstance().logout(false);
            // Fully qualified because the wallet's AccountManager shares its simple name with the
            // imported one.
            com.baidu.wallet.base.datamodel.AccountManager.getInstance(context).logout();
        }
    }

    @Override public void onFail(int resultCode, String errorMsg) {
        // Removing through the iterator while looping avoids ConcurrentModificationException and
        // empties the set, so each listener is answered once.
        Iterator<ILoginBackListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onFail(resultCode, errorMsg);
            iterator.remove();
        }

    }

    @Override public void onSuccess(int resultCode, String token) {
        Iterator<ILoginBackListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ILoginBackListener listener = iterator.next();
            listener.onSuccess(resultCode, token);
            iterator.remove();
        }
    }

    private class BaiduWalletHandler extends EventHandler implements EventAccountRefresh {

        public BaiduWalletHandler(Context context) {
            super(context);
        }

        @Override
        public void onAccountRefresh(boolean change, boolean hasBlock) {
            // Success carries the current bduss only when logged in with an unexpired session; any
            // other state fails with code 0 and an empty message. The change and hasBlock flags
            // are not read.
            if (accountManager.isLoggedIn() && !accountManager.isSessionExpired()) {
                Login.this.onSuccess(0, accountManager.getBduss());
            } else {
                Login.this.onFail(0, "");
            }
        }
    }
}
