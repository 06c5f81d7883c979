/*
 * Keeps process-wide state for the native request-signing module: a one-time configuration,
 * whether a token is installed, and whether setup is in progress. init supplies the Context and
 * the enabled switch. getSign then triggers tryInit while no token is set. tryInit reuses the two
 * signs cached in KvCache, or, when either is empty, gets sign A natively and fetches sign B from
 * the server asynchronously. setToken installs the pair, drains RequestQueue and caches the signs.
 */
package com.baidu.iknow.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.kv.KvCache;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.iknow.common.net.AntiSpamNative;
import com.baidu.iknow.core.api.AntiSpamRequest;
import com.baidu.iknow.core.model.AntiSpamV1Model;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.NetResult;
import com.baidu.net.RequestQueue;

/**
 * 防刷工具类
 */
public class AntiSpamManager {
    private static final String TAG = AntiSpamManager.class.getSimpleName();
    private static final String className = AntiSpamManager.class.getName();
    private static Context context = null;
    private static boolean enabled = false;
    private static volatile boolean tokenSet = false;
    /**
     * Volatile because the network callback clears it without holding the class lock.
     */
    private static volatile boolean initializing = false;
    private static boolean initCalled = false;

    /**
     * Only the first call takes effect. Later calls are ignored even if they pass a different
     * context or switch.
     */
    public static synchronized void init(Context context, boolean enable) {
        if (!initCalled) {
            initCalled = true;
            AntiSpamManager.enabled = enable;
            AntiSpamManager.context = context;
        }
    }

    public static boolean isTokenSet() {
        return tokenSet;
    }

    public static boolean isInitializing() {
        return initializing;
    }

    /**
     * Returns whether a token is set at the moment it returns. While a server round trip is
     * pending this is false, and a second call returns at once without sending another request.
     */
    public static synchronized boolean tryInit() {
        if (initializing) {
            return tokenSet;
        }
        initializing = true;
        // 标志是否需要重新请求签名；请求期间由回调负责清除initializing
        boolean removeKV = false;
        try {
            if (!isTokenSet()) {
                final String cuid = AppConfig.getCuid();
                final String signA = KvCache
                        .getString("KEY_ANTISPAM_SIGN_A", "");
                String signB = KvCache.getString("KEY_ANTISPAM_SIGN_B", "");
                if (TextUtils.isEmpty(signA) || TextUtils.isEmpty(signB)) {
                    removeKV = true;
                }
                // kv中没有签名,需要请求签名信息
                if (removeKV) {
                    LogDispatcher.debug(TAG, "nativeInitAntispam start");
                    final String finalSignA = AntiSpamNative
                            .nativeInitAntispam(context, className, cuid);
                    LogDispatcher.debug(TAG, "nativeInitAntispam end");
                    // The request is asynchronous, so initializing stays true after this method
                    // returns and is cleared only in onComplete. That blocks concurrent calls from
                    // sending duplicate requests.
                    new AntiSpamRequest(finalSignA)
                            .sendWithCallback(new NetResult.Callback<AntiSpamV1Model>() {

                                @Override
                                public void onComplete(NetResult<AntiSpamV1Model> response) {
                                    if (response.isSuccess()) {
                                        // The server-issued sign B sits three levels deep in the
                                        // response model. An empty value leaves the token unset.
                                        String finalSignB = response.data.data.data;
                                        if (!TextUtils.isEmpty(finalSignB)) {
                                            setToken(finalSignA, finalSignB, cuid);
                                        }
                                        if (AntiSpamManager.isTokenSet()) {
                                            // Drain all enqueued tasks in
                                            // RequestQueue.
                                            RequestQueue.getInstance().drain();
                                        }
                                    }
                                    // Cleared whether or not the request succeeded, so a later
                                    // getSign can retry.
                                    initializing = false;
                                }
                            });
                } else {
                    setToken(signA, signB, cuid);
                }
            }
        } catch (Exception e) {
            LogDispatcher.debug(TAG, "AntiSpam init failed");
            // No callback will run after a failure here, so the flag is cleared now.
            initializing = false;
        } finally {
            if (!removeKV) {
                initializing = false;
            }
        }

        return tokenSet;
    }

    public static synchronized void setToken(String signA, String signB, String cuid) {
        LogDispatcher.debug(TAG, "nativeSetToken start");
        // The native result becomes the flag directly, so a rejected pair also clears a token set
        // earlier.
        tokenSet = AntiSpamNative.nativeSetToken(context, className, cuid, signA, signB);
        LogDispatcher.debug(TAG, "isSuccess:" + tokenSet);
        LogDispatcher.debug(TAG, "nativeSetToken end");
        if (tokenSet) {
            // Drain all enqueued tasks in RequestQueue.
            RequestQueue.getInstance().drain();
            KvCache.putString("KEY_ANTISPAM_SIGN_A", signA);
            KvCache.putString("KEY_ANTISPAM_SIGN_B", signB);
        }

    }

    /**
     * Returns an empty string when disabled or when no token can be installed. If a server request
     * is pending, the inline tryInit returns false at once, so the caller also gets an empty
     * signature.
     */
    public static String getSign(String unsignstring) {
        if (!enabled) {
            return "";
        }
        if (tokenSet) {
            LogDispatcher.debug(TAG, "nativeGetSign start");
            LogDispatcher.debug(TAG, "unsignstring " + unsignstring);
            String result = AntiSpamNative.nativeGetSign(className, unsignstring);
            LogDispatcher.debug(TAG, "nativeGetSign end");
            return result;
        } else {
            LogDispatcher.warn(TAG, "AntiSpam Not Inited,Try init once");
            tryInit();
            if (tokenSet) {
                LogDispatcher.debug(TAG, "nativeGetSign start");
                LogDispatcher.debug(TAG, "unsignstring " + unsignstring);
                String result = AntiSpamNative.nativeGetSign(className, unsignstring);
                LogDispatcher.debug(TAG, "nativeGetSign end");
                return result;
            }
            return "";
        }
    }

    /**
     * Emptying both cached signs makes the next tryInit request fresh ones. It takes no lock and
     * leaves initializing untouched.
     */
    public static void clearToken() {
        KvCache.putString("KEY_ANTISPAM_SIGN_A", "");
        KvCache.putString("KEY_ANTISPAM_SIGN_B", "");
        tokenSet = false;
    }
}
