/*
 * Holds the push settings and starts registration. The short init reads versionName and
 * versionCode from the package and delegates to the full init. The full init stores the cuid and
 * reads assets/push_config.json. It sets the hosts, falling back to sLcsHost and sHttpHost, and
 * sets the app key. It then calls PushManager.registerInner with type 1 every time, type 2 when a
 * "mipush" key exists and type 4 when a "huaweipush" key exists. The getters return null until
 * init has stored values.
 */
package com.baidu.kspush.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.kspush.pushbase.PushManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class Config {

    public static final String sConnType = "pbcompush";

    private static CommonLog log = CommonLog.getLog(Config.class.getSimpleName());
    public static long sMinCheckAliveInterval = 1 * 60 * 1000; // 60s
    public static long sNetworkChangeDelay = 5 * 1000; // 5000ms
    public static long sMaxCheckAliveInterval = 5 * 60 * 1000; // 300s
    public static long sMinPullInterval = 1 * 1000; // 1s
    public static long sMinPingInterval = 1 * 60 * 1000; // 60s
    public static int sPingTimeoutLimit = 3;
    public static int sReconnectLimit = 10;
    public static long sReconnectResetInterval = 5 * 60 * 1000;
    public static long sNoMsgAutoReconnectInterval = 60 * 60 * 1000;
    /**
     * The default hosts are used when push_config.json has no host or cannot be read or parsed.
     */
    public static String sLcsHost = "ws://lcs.push.example:80";
    public static String sHttpHost = "http://api.push.example";

    /**
     * These four fields are written only by init.
     */
    private static String lcsHost;
    private static String httpHost;
    private static String mAppKey;
    private static String mCuid;

    public static String getLcsHost() {
        return lcsHost;
    }

    public static String getHttpHost() {
        return httpHost;
    }

    public static String getAppKey() {
        return mAppKey;
    }

    public static String getCuid() {
        return mCuid;
    }

    public static void init(Context context, String cuid, String uid, String bduss, boolean debug) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, only a stack trace is printed and nothing is
            // initialized, so every getter keeps returning null.
            init(context, cuid, uid, bduss, info.versionName, String.valueOf(info.versionCode), debug);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化配置
     *
     * @param context
     * @param cuid
     * @param uid
     * @param bduss
     * @param versionName
     * @param versionCode
     * @param debug
     */
    public static void init(Context context, String cuid, String uid, String bduss,
                            String versionName, String versionCode, boolean debug) {
        try {
            // The cuid is stored before the asset is read, so it survives a missing file or bad
            // JSON.
            mCuid = cuid;
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("push_config.json");
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int length;
            byte[] data = new byte[1024];
            // Copies in 1 KB chunks until read returns -1.
            while ((length = bis.read(data)) > 0) {
                os.write(data, 0, length);
            }
            os.flush();
            // Decodes with the platform default charset and strips line breaks and outer
            // whitespace before the text goes to JSONObject.
            String content = new String(os.toByteArray()).replaceAll("\n", "").replaceAll("\r\n", "").trim();
            bis.close();
            os.close();
            JSONObject jsonObject = new JSONObject(content);
            lcsHost = jsonObject.optString("lcs_host");
            // optString returns "" for a missing key, so both a missing host and an empty one fall
            // back to the default.
            if (TextUtils.isEmpty(lcsHost)) {
                lcsHost = sLcsHost;
            }
            httpHost = jsonObject.optString("http_host");
            if (TextUtils.isEmpty(httpHost)) {
                httpHost = sHttpHost;
            }
            String appKey = jsonObject.optString("appKey");
            String versionFilter = jsonObject.optString("versionFilter");
            // Set even when empty; AppUtil reads it through getAppKey for the native-failure
            // event.
            mAppKey = appKey;
            String urlencode = jsonObject.optString("needUrlEncode");
            PushManager.RegisterParam param = new PushManager.RegisterParam();
            param.appkey = appKey;
            param.versionName = versionName;
            param.versionCode = versionCode;
            param.appVersionFilterString = versionFilter;
            param.cuid = cuid;
            param.uid = uid;
            param.bduss = bduss;
            param.urlencode = urlencode;
            // Every config that parses triggers this registration, whatever optional sections it
            // has.
            PushManager.getInstance().registerInner(context, 1, param, debug);

            if (jsonObject.has("mipush")) {
                // The mipush registration takes appId, appKey and needUrlEncode from the nested
                // object. If "mipush" is not an object, optJSONObject returns null, the next call
                // throws, and the outer catch runs with type 1 already registered.
                JSONObject mipush = jsonObject.optJSONObject("mipush");
                PushManager.RegisterParam mipushParam = new PushManager.RegisterParam();
                mipushParam.appkey = appKey;
                mipushParam.versionName = versionName;
                mipushParam.versionCode = versionCode;
                mipushParam.appVersionFilterString = versionFilter;
                mipushParam.cuid = cuid;
                mipushParam.uid = uid;
                mipushParam.bduss = bduss;
                mipushParam.extraAppId = mipush.optString("appId");
                mipushParam.extraAppKey = mipush.optString("appKey");
                mipushParam.urlencode = mipush.optString("needUrlEncode");
                PushManager.getInstance().registerInner(context, 2, mipushParam, debug);
            }

            // Only the key's presence is checked; the nested content is not read, and the
            // top-level needUrlEncode is reused.
            if (jsonObject.has("huaweipush")) {
                PushManager.RegisterParam huaweiPushParam = new PushManager.RegisterParam();
                huaweiPushParam.appkey = appKey;
                huaweiPushParam.versionName = versionName;
                huaweiPushParam.versionCode = versionCode;
                huaweiPushParam.appVersionFilterString = versionFilter;
                huaweiPushParam.cuid = cuid;
                huaweiPushParam.uid = uid;
                huaweiPushParam.bduss = bduss;
                huaweiPushParam.urlencode = urlencode;
                PushManager.getInstance().registerInner(context, 4, huaweiPushParam, debug);
            }

        } catch (Exception e) {
            lcsHost = sLcsHost;
            httpHost = sHttpHost;
        }
    }

    /**
     * Returns "" for a missing key; a present value must be a String or the cast throws.
     */
    private static String getPropertyValue(Properties properties, String key) {
        Object value = properties.get(key);
        if (value != null) {
            return (((String) value));
        }
        return "";
    }

}
