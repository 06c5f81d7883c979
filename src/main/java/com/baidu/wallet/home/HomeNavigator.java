/*
 * Routes a home page item click. Each click is first reported to statistics, then jumpType picks
 * the target: "3" opens a wallet service, "1" opens the URL in the light-app browser, "2" starts a
 * native page and "4" invokes a host native page. An empty destination or any other type does
 * nothing after the report. Only the "1" and "2" routes check the network first, showing a toast
 * instead when it is unavailable.
 */
package com.baidu.wallet.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.paysdk.lightapp.LightappBrowseActivity;

import java.util.Arrays;

public class HomeNavigator {
    private static HomeNavigator instance;

    private HomeNavigator() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized HomeNavigator getInstance() {
        if (instance == null) {
            instance = new HomeNavigator();
        }
        return instance;
    }

    public void navigate(final Context context, String title, String jumpType,
                         String jumpDest, boolean needLogin, boolean isTab) {
        // The click is reported before any check, so clicks with an empty destination or no
        // network are still counted.
        reportClick(context, title, jumpType, jumpDest, isTab);

        if ("3".equals(jumpType)) {
            if (!TextUtils.isEmpty(jumpDest)) {
                // This route runs without a network check, unlike types "1" and "2".
                BaiduWallet.getInstance().gotoWalletService(context, jumpDest, "");
            }
        } else if ("1".equals(jumpType)) {
            // 透传url
            if (!TextUtils.isEmpty(jumpDest)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    GlobalUtils.toast(context,
                            ResUtils.getString(context, "ebpay_no_network"));
                } else {
                    final Intent intent = new Intent(context, LightappBrowseActivity.class);
                    intent.putExtra("jump_url", jumpDest);
                    // When login is required and the user is not logged in, the browser opens only
                    // after login succeeds and the returned token is saved. A failed login ends
                    // the click with no navigation.
                    if (needLogin) {
                        if (!BaiduWallet.getInstance().isLogin()) {
                            BaiduWallet.getInstance().login(new ILoginBackListener() {
                                @Override
                                public void onSuccess(int loginType, String token) {
                                    AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    //do nothing
                                }
                            });
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        } else if ("2".equals(jumpType)) {
            // 跳转native
            if (!TextUtils.isEmpty(jumpDest)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    GlobalUtils.toast(context,
                            ResUtils.getString(context, "ebpay_no_network"));
                } else {
                    BaiduWallet.getInstance().startPage(context, jumpDest);
                }
            }
        } else if ("4".equals(jumpType)) {
            // 宿主native页面跳转
            if (!TextUtils.isEmpty(jumpDest)) {
                BaiduWallet.getInstance().invokeHostNative(jumpDest, "");
            }
        }
    }

    private void reportClick(Context context, String title, String jumpType, String jumpDest, boolean isTab) {
        // The event name separates tab clicks from other home items; the values go in the order
        // title, jump type, destination.
        PayStatisticsUtil.onEventWithValues(context,
                isTab ? "clickTabHomePageItem" : "clickHomePageItem",
                Arrays.asList(new String[]{title, jumpType, jumpDest}));
    }

}
