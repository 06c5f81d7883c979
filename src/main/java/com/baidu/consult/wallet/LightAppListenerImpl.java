/*
 * Supplies the host-side callbacks for the light-app layer: login sync, sharing, location and the
 * method list. syncLoginStatus starts a web-to-native login through SapiAccountManager, and only
 * the success callback acts: it refreshes user info, then runs webLogin with the context passed
 * in. callShare turns the share keys of the incoming map into one ShareManager.shareLink call. The
 * remaining methods return fixed answers.
 */
package com.baidu.consult.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.lightapp.ILightAppListener;
import com.baidu.apollon.lightapp.ILightappInvokerCallback;
import com.baidu.apollon.lightapp.LightAppWrapper;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.share.ShareManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.Web2NativeLoginResult;

import java.util.Map;
import java.util.Set;

public class LightAppListenerImpl implements ILightAppListener {

    @Override
    public Set<String> getMethodList() {
        // Returns null, not an empty set.
        return null;
    }

    @Override
    public void syncLoginStatus(final Context context, String bduss) {
        SapiAccountManager.getInstance().getAccountService().web2NativeLogin(new Web2NativeLoginCallback() {
            @Override public void onStart() {

            }

            @Override public void onSuccess(Web2NativeLoginResult web2NativeLoginResult) {
                refreshAndWebLogin(web2NativeLoginResult);
            }

            @Override public void onBdussEmpty(Web2NativeLoginResult web2NativeLoginResult) {

            }

            @Override public void onBdussExpired(Web2NativeLoginResult web2NativeLoginResult) {
                handleBdussExpired(web2NativeLoginResult);
            }

            // The order is user info refresh, then webLogin, using the context captured as a final
            // parameter of syncLoginStatus.
            void refreshAndWebLogin(Web2NativeLoginResult web2NativeLoginResult) {
                AccountManager.getInstance().refreshUserInfo();
                SapiAccountManager.getInstance().getAccountService().webLogin(context);
            }

            void handleBdussExpired(Web2NativeLoginResult web2NativeLoginResult) {
            }

            @Override public void onFailure(Web2NativeLoginResult web2NativeLoginResult) {
                handleFailure(web2NativeLoginResult);
            }

            void handleFailure(Web2NativeLoginResult web2NativeLoginResult) {
            }

            @Override public void onFinish() {

            }
        });
    }

    @Override
    public void lightappInvoke(Context context, String funName, ILightappInvokerCallback iLightappInvokerCallback) {

    }

    @Override
    public boolean showShare() {
        return true;
    }

    @Override
    public boolean callShare(Activity activity, Map<String, String> map, ILightappInvokerCallback iLightappInvokerCallback) {
        // Returns true only when activity and map are non-null and key_share_link is non-empty.
        // For example, a map without that key returns false and shares nothing. Title, content,
        // icon and media type may be null and are passed on as they are.
        if (activity != null && map != null) {
            String title = map.get("key_share_title");
            String content = map.get("key_share_content");
            String link = map.get("key_share_link");
            String img = map.get("key_share_icon");
            String mediaType = map.get("key_share_mediatype");
            if (!TextUtils.isEmpty(link)) {
                ShareManager.getInstance().shareLink(activity, mediaType, title, content, link, img);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean getCurrentLocation(LightAppWrapper.ILocationCallback iLocationCallback) {
        // Returns false without using the callback.
        return false;
    }

    @Override
    public boolean shouldSyncToNative() {
        return true;
    }
}
