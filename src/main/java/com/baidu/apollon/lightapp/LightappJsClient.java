/*
 * Bridges JavaScript in a WebView to native handlers: page script calls the public
 * @JavascriptInterface methods, and each one either only logs a not-found error, forwards straight
 * to the native client, or packs its arguments into a JSON object carrying "method_name" and
 * passes it to invokeBdWalletNative. That method records a statistics event, registers a pending
 * page callback under a unique key, and hands the JSON to the first of three handlers whose method
 * list contains the name. A handler reports back through onResult, which runs the page's success
 * or failure function once and drops the pending entry. The host must call setUrlLocal so that
 * invocations carry the page URL, and destroy discards results still outstanding.
 */
package com.baidu.apollon.lightapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.apollon.NoProguard;
import com.baidu.apollon.lightapp.datamodel.LightAppErrorModel;
import com.baidu.apollon.lightapp.util.JsStringEscaper;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.CheckUtils;
import com.baidu.apollon.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LightappJsClient implements NoProguard {

    /**
     * Within this class it serves only as the log tag.
     */
    public final static String LIGHTAPP_JS_NAME = "BLightApp";

    /**
     * Keys have the form "invokeBdWalletNative:<method>:<seq>". An entry is added before dispatch
     * and removed after the first onResult for that key.
     */
    private final HashMap<String, PendingJsCallback> pendingCallbacks = new HashMap<String, PendingJsCallback>();

    /**
     * Grows by one per dispatched invocation and is never reset, not even by destroy, so two dopay
     * calls in flight get distinct keys such as "...:dopay:0" and "...:dopay:1".
     */
    private long callbackSeq;

    private Activity activity;
    private ILightappInvoker lightappInvoker;
    private LightappJsNativeClient nativeClient;
    private LightappWebView webView;
    /**
     * Stays null until setUrlLocal is called, and is read again on every invocation for "from_url"
     * and statistics.
     */
    private String pageUrl;

    public LightappJsClient(Activity context, LightappWebView webView) {
        this.activity = context;
        this.webView = webView;
        // If the reflective load fails, lightappInvoker stays null, hasInvokerMethod always
        // returns false and every callNativeMethod call does nothing.
        loadLightappInvoker(context);
        nativeClient = new LightappJsNativeClient(activity);
    }

    /**
     * Instantiates a business client class by its fully-qualified name through its public no-arg
     * constructor. Any failure, such as a missing class or a throwing constructor, is printed and
     * swallowed, and an object that does not implement ILightappInvoker is discarded.
     */
    private void loadLightappInvoker(Context context) {
        try {
            Class<?> lightappBusinessClient = Class
                    .forName("com.baidu.wallet.paysdk.lightapp" + "." + "LightappBusinessClient");
            Object o = lightappBusinessClient.getConstructor().newInstance();
            if (o instanceof ILightappInvoker) {
                this.lightappInvoker = (ILightappInvoker) o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call a method of bd wallet
     */
    private void callNativeMethod(String methodName, String params, String failBackFunId,
            String okBackFunId) {
        // The whole call is skipped when the reflected invoker is absent, even for methods the
        // native client or wrapper could serve, so closeWindow then does nothing.
        if (lightappInvoker != null) {
            JSONObject jo = null;
            // Params that are not a JSON object, such as "", null or an array, fail to parse here.
            // The code falls back to an empty object, so closeWindow sends
            // {"method_name":"closeWindow"}.
            try {
                jo = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jo == null) {
                    jo = new JSONObject();
                }
                // Overwrites any "method_name" in the caller's params, so routing always uses the
                // methodName argument.
                jo.put("method_name", methodName);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (jo != null) {
                // The failure callback id comes before the success id. For the three-argument
                // pass-throughs such as bdLogin, param1 is the JSON params, param2 the failure id
                // and param3 the success id.
                invokeBdWalletNative(jo.toString(), failBackFunId, okBackFunId);
            }
        }
    }

    /**
     * Returns true only when the name is non-empty, the invoker is loaded and its method set
     * contains the name. A null or empty set gives false.
     */
    private boolean hasInvokerMethod(final String methodName,
            final String invokeLightAppMethodParam) {
        boolean isHas = false;
        if (!TextUtils.isEmpty(methodName) && lightappInvoker != null) {
            Set<String> list = lightappInvoker.getMethodList();
            if (list != null) {
                if (list.size() < 1) {
                    return isHas;
                }

                if (list.contains(methodName)) {
                    return true;
                }
            }
        }

        return isHas;
    }

    /**
     * Applies the same test as hasInvokerMethod, against the native client's method set. It is
     * consulted only after the invoker fails to match.
     */
    private boolean hasNativeMethod(final String methodName,
            final String invokeLightAppMethodParam) {
        boolean isHas = false;
        if (!TextUtils.isEmpty(methodName) && nativeClient != null) {
            Set<String> list = nativeClient.getMethodList();
            if (list != null) {
                if (list.size() < 1) {
                    return isHas;
                }

                if (list.contains(methodName)) {
                    return true;
                }
            }
        }

        return isHas;
    }

    /**
     * Applies the same test against the LightAppWrapper singleton, which is the last handler
     * tried.
     */
    private boolean hasWrapperMethod(final String methodName,
            final String invokeLightAppMethodParam) {
        boolean isHas = false;
        if (!TextUtils.isEmpty(methodName)) {
            Set<String> list = LightAppWrapper.getInstance().getMethodList();
            if (list != null) {
                if (list.size() < 1) {
                    return isHas;
                }

                if (list.contains(methodName)) {
                    return true;
                }
            }
        }

        return isHas;
    }

    /**
     * Wraps the two arguments under "serviceId" and "serviceExtra" and passes empty callback ids,
     * so the pending entry for this call holds empty function ids.
     */
    @JavascriptInterface
    public void accessWalletService(String param2, String param3) {
        if (lightappInvoker != null) {
            JSONObject jo = null;
            try {
                jo = new JSONObject();
                jo.put("serviceId", param2);
                jo.put("serviceExtra", param3);
                jo.put("method_name", "accessWalletService");

                if (jo != null) {
                    callNativeMethod("accessWalletService", jo.toString(), "", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Like the other logging-only methods below, it returns without any callback, so the page's
     * functions are never called.
     */
    @JavascriptInterface
    public void addseniorWz(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void audioSeekTo(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void audioSpeedFF(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void bdLogin(String param1, String param2, String param3) {
        LogUtil.d(LIGHTAPP_JS_NAME, "bdLogin. param1 = " + param1 + ", param2 = " + param2
                + ", param3 = " + param3);
        // Forwards with param1 as the JSON params, param2 as the failure id and param3 as the
        // success id.
        callNativeMethod("bdLogin", param1, param2, param3);
    }

    @JavascriptInterface
    public void callCamera(String param1, String param2, String param3) {
        callNativeMethod("callCamera", param1, param2, param3);
    }

    @JavascriptInterface
    public void callIDPotos(String param1, String param2, String param3) {
        callNativeMethod("callIDPotos", param1, param2, param3);
    }

    @JavascriptInterface
    public void callQRCodeScanner(String param1, String param2, String param3) {
        callNativeMethod("callQRCodeScanner", param1, param2, param3);
    }

    @JavascriptInterface
    public void callShare(String param1, String param2, String param3) {
        LogUtil.d(LIGHTAPP_JS_NAME, "callShare. param1 = " + param1 + ", param2 = " + param2
                + ", param3 = " + param3);
        callNativeMethod("callShare", param1, param2, param3);
    }

    @JavascriptInterface
    public void closeWindow() {
        callNativeMethod("closeWindow", "", "", "");
    }

    @JavascriptInterface
    public void cloudaLaunchCamera(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void cloudaLaunchGallery(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    /**
     * Any result that arrives afterwards finds no entry and is dropped without calling the page.
     * callbackSeq keeps counting.
     */
    public void destroy() {
        pendingCallbacks.clear();
    }

    @JavascriptInterface
    public void detectBankCard(String param1, String param2, String param3) {
        callNativeMethod("detectBankCard", param1, param2, param3);
    }

    @JavascriptInterface
    public void doBindCard(String param1, String param2, String param3, boolean param4) {
        // Unlike the pass-through methods, param1 is the failure id and param2 the success id
        // here. For example, doBindCard("f","s","order",true) sends an object holding orderInfo
        // "order", showDialog true and method_name "doBindCard", with failure id "f" and success
        // id "s".
        JSONObject jo = new JSONObject();
        try {
            jo.put("orderInfo", param3);
            jo.put("showDialog", param4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callNativeMethod("doBindCard", jo.toString(), param1, param2);
    }

    @JavascriptInterface
    public void doRnAuth(String param1, String param2, String param3) {
        // Same argument layout as doBindCard, without "showDialog".
        JSONObject jo = new JSONObject();
        try {
            jo.put("orderInfo", param3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callNativeMethod("doRnAuth", jo.toString(), param1, param2);
    }

    @JavascriptInterface
    public void dopay(String param1, String param2, String param3, boolean param4) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("orderInfo", param3);
            jo.put("showDialog", param4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callNativeMethod("dopay", jo.toString(), param1, param2);
    }

    @JavascriptInterface
    public void followSite(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void getBattery(String param1, String param2) {
        // Bypasses invokeBdWalletNative, so this call gets no statistics event, no pending entry
        // and no "from_url".
        if (nativeClient != null) {
            nativeClient.getBattery(param1, param2);
        }
    }

    @JavascriptInterface
    public void getCurrentPosition(String param1, String param2) {
        LogUtil.d(LIGHTAPP_JS_NAME, "getCurrentPosition. param1 = " + param1 + ", param2 = "
                + param2);
        // The two-argument form sends no params; its arguments are only the failure and success
        // ids, so the invoker receives {"method_name":"getCurrentPosition"}.
        callNativeMethod("getCurrentPosition", "", param1, param2);
    }

    @JavascriptInterface
    public void getCurrentPosition(String param1, String param2, String param3) {
        LogUtil.d(LIGHTAPP_JS_NAME, "getCurrentPosition. param1 = " + param2 + ", param2 = "
                + param3);
        callNativeMethod("getCurrentPosition", param1, param2, param3);
    }

    @JavascriptInterface
    public void getDeviceInfo(String param1, String param2) {
        // Only the three-argument overload forwards; this two-argument form only logs.
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void getDeviceInfo(String param1, String param2, String param3) {
        callNativeMethod("getDeviceInfo", param1, param2, param3);
    }

    @JavascriptInterface
    public String getGlobalizationInfo() {
        // Always returns an empty string to the page.
        return "";
    }

    @JavascriptInterface
    public void getNetworkType(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void getPushToken(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void getUserAgent(String param1, String param2, String param3) {
        callNativeMethod("getUserAgent", param1, param2, param3);
    }

    @JavascriptInterface
    public void getWebKitPluginInfo(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void initpay(String param1, String param2, String param3) {
        JSONObject jo = new JSONObject();
        try {
            // The init string goes under "initParam"; param1 and param2 are the failure and
            // success ids.
            jo.put("initParam", param3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callNativeMethod("initpay", jo.toString(), param1, param2);
    }

    /**
     * 执行轻应用的方法
     * 
     * @param jsonStr
     *            方法
     */
    @JavascriptInterface
    public void invokeBdWalletNative(final String jsonStr, final String failBackFunId,
            final String okBackFunId) {
        // Null or empty input is ignored silently, and no page callback ever runs.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // A missing "method_name" throws JSONException, which the outer catch swallows
                // before any pending entry exists.
                final String methodName = (String) jo.get("method_name");
                if (!TextUtils.isEmpty(methodName)) {
                    // "from_url" goes only into the object sent to the handler. With pageUrl still
                    // null, org.json's put removes the key instead of storing a value.
                    jo.put("from_url", pageUrl);

                    String params = "";
                    // Reparsed from the original string, so the statistics params exclude
                    // "from_url" and "method_name". For example,
                    // {"method_name":"dopay","orderInfo":"x"} yields {"orderInfo":"x"}, while
                    // {"method_name":"closeWindow"} yields "".
                    JSONObject vjo = new JSONObject(jsonStr);
                    try {
                        vjo.remove("method_name");
                        if (vjo.length() > 0) {
                            params = vjo.toString();
                        }
                    } catch (Exception ex) {

                    }

                    // The values hold the stripped URL, the method name and the params if any. If
                    // stripping throws, the URL is left out and the list starts with the method
                    // name.
                    final ArrayList<String> statisticsEventValues = new ArrayList<String>();
                    try {
                        statisticsEventValues.add(CheckUtils.stripUrlParams(pageUrl));
                    } catch (Exception e) {

                    }

                    statisticsEventValues.add(methodName);
                    if (!TextUtils.isEmpty(params)) {
                        statisticsEventValues.add(params);
                    }

                    PayStatisticsUtil.onEventWithValues(activity, "#" + "invokeBdWalletNative",
                            statisticsEventValues);

                    // The post-increment means the first invocation uses sequence 0. The entry is
                    // stored before dispatch because a handler may answer synchronously.
                    final String key = "invokeBdWalletNative:" + methodName + ":" + (callbackSeq++);
                    pendingCallbacks.put(key,
                            new PendingJsCallback(webView, failBackFunId, okBackFunId));
                    // Captures the key and the statistics list, so a later result is matched to
                    // this exact invocation.
                    final ILightappInvokerCallback callback = new ILightappInvokerCallback() {

                        @Override
                        public void onResult(int statusCode, String result) {

                            final PendingJsCallback pendingCallback = pendingCallbacks.get(key);
                            if (pendingCallback != null) {
                                // The result is escaped and wrapped in double quotes so it reaches
                                // the page functions as a JavaScript string literal.
                                String v = "\"" + JsStringEscaper.escape(result) + "\"";
                                // Status 0 is success and 1 is failure. Any other code fires
                                // nothing, yet the entry is still removed below.
                                switch (statusCode) {
                                case 0:
                                    pendingCallback.onSuccess(v);
                                    break;
                                case 1:
                                    if (!TextUtils.isEmpty(result)) {
                                        // The failure result is inserted after the first value.
                                        // For example, [url, dopay, params] becomes [url, result,
                                        // dopay, params], while a lone [dopay] becomes [dopay,
                                        // result].
                                        if (statisticsEventValues.size() >= 2) {
                                            statisticsEventValues.add(1, result);
                                        } else {
                                            statisticsEventValues.add(result);
                                        }
                                    }
                                    PayStatisticsUtil.onEventWithValues(activity,
                                            "#" + "invokeBdWalletNativeFail",
                                            statisticsEventValues);

                                    pendingCallback.onFailure(v);
                                    break;
                                default:
                                    break;
                                }
                            }

                            // Removing after the first result means each invocation reaches the
                            // page at most once; later results for the same key find nothing.
                            pendingCallbacks.remove(key);
                        }
                    };

                    // The first handler whose list contains the name wins, in this order:
                    // reflected invoker, native client, wrapper. A name listed by more than one
                    // handler therefore never reaches the later ones.
                    if (hasInvokerMethod(methodName, jsonStr)) {
                        if (lightappInvoker != null) {
                            lightappInvoker.lightappInvoke(activity, jo.toString(), callback);
                        }
                    } else if (hasNativeMethod(methodName, jsonStr)) {
                        if (nativeClient != null) {
                            nativeClient.lightappInvoke(activity, jo.toString(), callback);
                        }
                    } else if (hasWrapperMethod(methodName, jsonStr)) {
                        LightAppWrapper.getInstance().lightappInvoke(activity, jo.toString(),
                                callback);
                    } else {
                        // No handler matched, so the code reports failure synchronously through
                        // the same callback with errCode "10004". The page's failure function runs
                        // and the failure statistic is recorded.
                        LightAppErrorModel errorModel = new LightAppErrorModel(1);
                        errorModel.cnt.errCode = "10004";
                        errorModel.cnt.des = "没有找到对应的方法";
                        callback.onResult(1, errorModel.toJson());
                    }
                }
            } catch (JSONException e) {
                // Malformed jsonStr lands here; nothing reaches the page.
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void invokeThirdApp(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void launchSeniorVoiceRecognition(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    public void onCallCameraPicCallbackLocal() {
        if (nativeClient != null) {
            // Host-side hook that only relays to the native client.
            nativeClient.onCallCameraPicCallback();
        }
    }

    public void onContactsSelectedLocal(int resultCode, String[] matcherkey, String contactData) {
        if (nativeClient != null) {
            // Passes the current pageUrl so the native client can relate the result to the page.
            nativeClient.onContactsSelected(pageUrl, resultCode, matcherkey, contactData);
        }
    }

    public void onRequestPermissionsResultLocal(int requestCode, String permissions[],
            int[] grantResults) {
        if (nativeClient != null) {
            // Relays the permission outcome along with the current pageUrl.
            nativeClient.onRequestPermissionsResult(pageUrl, requestCode, permissions, grantResults);
        }
    }

    @JavascriptInterface
    public void playAudio(String param1, String param2, String param3, String param4) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void postFile(String param1, String param2, String param3, String param4) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void queryWzStatus(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void selectPhonefromAdressBook(String param1, String param2, String param3) {
        callNativeMethod("selectPhonefromAdressBook", param1, param2, param3);
    }

    public void setUrlLocal(String url) {
        // Affects only invocations made afterwards, since pageUrl is read when each call is
        // dispatched.
        pageUrl = url;
    }

    @JavascriptInterface
    public void setVolume(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void shareB64Img(String param1) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void startListenBattery(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void startListenKeyboard(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void startListenLocation(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void startQRcode(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void startRecording(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void stopListenBattery(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void stopListenKeyboard(String param1, String param2, String param3) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void stopListenLocation(String param1, String param2) {
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }

    @JavascriptInterface
    public void stopRecording(String param1, String param2) {
        // Like every logging-only bridge method above, its arguments are never read.
        LogUtil.errord(LIGHTAPP_JS_NAME, "没有找到对应的方法");
    }
}
