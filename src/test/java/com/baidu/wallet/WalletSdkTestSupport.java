/*
 * Builds the login setup the wallet screens' tests start from. A Host answers the wallet's login
 * questions from one fixed flag and records every error code the wallet reports to it. start
 * resets the wallet service before handing that host to the wallet's initWallet, and idle drains
 * the main looper so that work the screens posted there runs before assertions. Tests call start
 * before building an activity and idle after it, then read walletErrors to see what the wallet
 * reported.
 */
package com.baidu.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;
import com.baidu.wallet.core.beans.WalletService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet SDK screens' tests: a host login handed to the wallet the way the app's Login does,
 * a fresh stand-in wallet service, and the main looper run until idle.
 */
public final class WalletSdkTestSupport {
    private WalletSdkTestSupport() {
    }

    /** A host whose user is logged in (or not), recording the wallet errors it is told about. */
    public static class Host implements IWalletListener {
        public final boolean loggedIn;
        /**
         * Codes are kept in the order handlerWalletError received them, and tests read index 0 as
         * the first error after start. The list is never cleared, so a host that is reused keeps
         * its earlier codes.
         */
        public final List<Integer> walletErrors = new ArrayList<>();

        public Host(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        @Override
        public boolean isLogin() {
            return loggedIn;
        }

        @Override
        public void login(ILoginBackListener listener) {
            // Answers at once on the caller's thread: code 0 with the same "token" that
            // getLoginToken gives, or -1 with an empty message. A test can override only this
            // method to make login fail while the other answers still say logged in.
            if (loggedIn) {
                listener.onSuccess(0, "token");
            } else {
                listener.onFail(-1, "");
            }
        }

        @Override
        public String getLoginToken() {
            return loggedIn ? "token" : "";
        }

        @Override
        public Map<String, String> getLoginData(String tpl) {
            // A logged-out host gives null rather than an empty map. A logged-in host gives a new
            // map holding only the pass_bduss key.
            if (!loggedIn) {
                return null;
            }
            Map<String, String> data = new HashMap<>();
            data.put("pass_bduss", "token");
            return data;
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
            walletErrors.add(errorCode);
        }
    }

    public static Host start(Context app, boolean loggedIn) {
        return start(app, new Host(loggedIn));
    }

    public static Host start(Context app, Host host) {
        // Reset comes first on every start, so each test begins from the service's reset state
        // before the host is attached.
        WalletService.reset();
        BaiduWallet.getInstance().initWallet(host, app, "test");
        return host;
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward, so
        // anything posted with a delay stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
