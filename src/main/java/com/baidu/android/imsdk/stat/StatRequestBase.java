/*
 * Carries one statistic upload for StatBase. It wraps a data string in a JSON envelope with
 * request and device fields and posts it as raw bytes. When the reply's err_code is 0, it stamps
 * the timer key and tells the listener. HttpHelper uses it as both request and response handler.
 * The constructor picks the timer key from mWhat, in the same way StatBase.uploadData does.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.os.Build;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上传基类
 *
 */
public class StatRequestBase implements HttpHelper.Request, HttpHelper.ResponseHandler {
    private static final String LOG_TAG = StatRequestBase.class.getSimpleName();
    private String statisticData = null;                //上传数据         
    private Context context = null;
    protected int mWhat = 0;                            //类型
    protected String mTimerKey = null;                  //间隔常量
    private IStatListener listener = null;

    /**
     * 构造函数
     */
    public StatRequestBase(String data, int mWhat, IStatListener listener, Context context) {
        this.statisticData = data;
        this.context = context;
        this.mWhat = mWhat;
        this.listener = listener;
        // Only type 2 gets a key. For other types mTimerKey stays null, and that null key is what
        // onSuccess passes to updateUploadTime.
        switch (mWhat) {
            case 2:
                mTimerKey = "APPVERSIONTIMER";
                break;
            default:
                break;
        }
    }

    @Override
    public String getHost() {
        String baseUrl = RequsetNetworkUtils.getHostUrl(context);
        
        if (baseUrl == null) {
            return null;
        }
        
        // Joined to the base URL with no separator added, and null is returned when there is no
        // base URL.
        baseUrl += "rest/2.0/im/statistic";
        
        return baseUrl;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public byte[] getRequestParameter() {
        long time = System.currentTimeMillis() / 1000;
        String deviceId = Utility.getIMDeviceId(context);
        int rcode = new Random(25).nextInt(100);
        
        JSONObject baseJson = new JSONObject();
        try {
            // request_id joins the device id, the time in seconds and rcode with no separators.
            baseJson.put("request_id", deviceId + time + rcode);
            baseJson.put("version", 3);
            baseJson.put("isRealtime", 1);
            JSONObject envJson = new JSONObject();
            envJson.put("device_model", "mode" + Build.MODEL);
            envJson.put("manufacture", Build.MANUFACTURER);
            envJson.put("device_type", "6");
            envJson.put("device_id", Utility.getIMDeviceId(context));
            envJson.put("appid", AccountManager.getAppid(context));
            // The env_const object holds device and app fields that are sent with every upload.
            envJson.put("sdk_version", IMConfigInternal.getInstance().getSDKVersionValue(context));
            envJson.put("app_version", Utility.getAppVersion(context));
            baseJson.put("env_const", envJson);
            // statistic is stored as a string value, so the data JSON is escaped inside the
            // envelope, not nested in it.
            baseJson.put("statistic", statisticData);
        } catch (JSONException e) {
            // If a put fails, the envelope is still sent with the fields added before the failure.
            e.printStackTrace();
        }
        // The JSON text is sent as the body in the default charset, not as form fields.
        return baseJson.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        String bduss = IMConfigInternal.getInstance().getIMConfig(context).getBduss(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "BDUSS=" + bduss);
        return headers;
    }

    @Override
    public void onSuccess(int statusCode, byte[] content) {
        String result = new String(content);
        LogUtils.d(LOG_TAG, result);
        // The nonzero start makes a non-JSON reply a failure. A JSON reply without err_code gets 0
        // from optInt and counts as success.
        int errono = 1010;
        try {
            JSONObject jsObj = new JSONObject(result);
            errono = jsObj.optInt("err_code");
        } catch (JSONException e) {
            
        }
        
        // The listener hears only about success. Error codes and onFailure never reach it.
        if (errono == 0) {
            RequsetTimerUtils.updateUploadTime(context, mTimerKey, null);
            if (listener != null) {
                listener.onResult(errono);
            }
            LogUtils.d(LOG_TAG, "sucess");
        }
    }

    @Override
    public void onFailure(int statusCode, byte[] content, Throwable error) {
        LogUtils.d(LOG_TAG, "requset server failed, code is:" + statusCode);
    }
}
