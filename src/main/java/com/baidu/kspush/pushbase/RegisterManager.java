/*
 * Builds and signs the device registration request, then hands it to the shared executor as a
 * RegisterTask. It also stores an ext string and a long mask in a multi-process SharedPreferences
 * file named after this class. registerDevice falls back to the stored ext when none is passed,
 * and it reads the device type from PushManager, so the providers registered so far decide that
 * value.
 */
package com.baidu.kspush.pushbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.kspush.common.AppUtil;
import com.baidu.kspush.concurrent.ConcurrentManager;
import com.baidu.kspush.http.RegisterTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterManager {
    private static RegisterManager sInstance = new RegisterManager();

    /**
     * The fully qualified class name is used as the preferences file name, shared by all four
     * getters and setters.
     */
    private static final String KEY = RegisterManager.class.getName();

    private static String PUSH_EXT = "KS_PUSH_EXT";

    private static String PUSH_MASK = "KS_PUSH_MASK";

    public static long MASK_MI_PUSH = 3;

    private RegisterManager() {
    }

    public static RegisterManager getInstance() {

        return sInstance;
    }

    public void registerDevice(Context context, PushManager.RegisterParam registerParam, String ext) {
        Map<String, String> heads = new HashMap<String, String>();
        // A null or empty ext falls back to the stored value, and to "" if nothing was stored.
        if (TextUtils.isEmpty(ext)) {
            ext = getPushExt(context, "");
        }

        heads.put("BDUSS", registerParam.bduss);
        // LinkedHashMap, unlike the HashMap used for headers, keeps entries in the order they are
        // put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        long timeStamp = System.currentTimeMillis();
        params.put("appkey", registerParam.appkey);
        params.put("appvercode", registerParam.versionCode);
        params.put("appversion", registerParam.versionName);
        // Optional keys are added only when non-empty; otherwise they are absent from both the
        // request and the signed string.
        if(!TextUtils.isEmpty(registerParam.appVersionFilterString)){
            params.put("app_version_filter", registerParam.appVersionFilterString);
        }
        if(!TextUtils.isEmpty(registerParam.urlencode)){
            params.put("needUrlEncode", registerParam.urlencode);
        }
        params.put("conntype", "pbcompush");
        params.put("cuid", registerParam.cuid);
        params.put("devicetype", PushManager.getInstance().getDeviceType());
        params.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        params.put("timestamp", String.valueOf(timeStamp));

        // 按插入顺序拼接参数后签名
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
            sb.append("&");
        }
        // Drops the trailing '&'. For example, {appkey=a, cuid=b c} becomes "appkey=a&cuid=b%20c".
        // params always has entries here, so the length is at least one.
        String signStr = sb.substring(0, sb.length() - 1);
        // The joined string, whose values are already encoded, is encoded once more as a whole
        // before signing.
        String sign = AppUtil.getHttpSignature(Uri.encode(signStr));
        // sign is added after the string is built, so it is not part of the signed content. A null
        // signature ends the method without sending anything.
        if (sign != null) {
            params.put("sign", sign);
        } else {
            return;
        }
        ConcurrentManager.getInstance().execute(new RegisterTask(params, heads));
    }

    public String getPushExt(Context context, String deftValue) {
        // MODE_MULTI_PROCESS makes each call reread values another process of the app may have
        // written, and commit in the setters writes synchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(PUSH_EXT, deftValue);
    }

    public void setPushExt(Context context, String ext) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUSH_EXT, ext);
        editor.commit();
    }

    public long getPushMask(Context context, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(PUSH_MASK, defaultValue);
    }

    public void setPushMask(Context context, long mask) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PUSH_MASK, mask);
        editor.commit();
    }
}
