/*
 * Saves SDK errors as JSON records in ErrorLogFile and uploads them as one batch. statErrorRecord
 * offsets the code and builds the object with createErrorJson. statErrorUpload starts
 * ErrorUploadTask on a new thread on Wi-Fi when the ERROR_TIME limit allows. ErrorUploadRequest
 * turns the logs into a URL-encoded form body. When the reply's err_code is 0, it passes the last
 * log's record time to ErrorLogFile.remove and stamps the upload time.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.android.imsdk.zhida.ErrorUploadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM错信息统计上报
 * 
 */
public class StatErrorUtils {
    
    private static final String LOG_TAG = StatErrorUtils.class.getSimpleName();
    
    /**
     * Timer key for RequsetTimerUtils: it is read before an upload and written only after a
     * successful one.
     */
    public static final String ERROR_TIME = "ErrorUploadUtils";
    
    public static final int MAXERRORRECORDS = 100;       //最大错误记录数

    public static ArrayList<LogStruct> getErrorLog(Context context) {
        ArrayList<LogStruct> buffer = ErrorLogFile.getInstance(context).readToBuffer();
        return buffer;
    }
    
    /**
     * 错误日志上报
     */
    public static void statErrorUpload(Context context) {
        // An upload needs both Wi-Fi and more than 12 to 23 hours since the last successful error
        // upload.
        if (RequsetNetworkUtils.isWifiNetType(context)) {
            if (RequsetTimerUtils.isNeedToUpload(context, ERROR_TIME, null)) {
				new Thread(new ErrorUploadTask(context)).start();
            }
        }
    }
    
    /**
     * 记录错误日志信息
     */
    public static void statErrorRecord(Context context, int code, String log, String method){
        // A null context records nothing.
        if (context != null) {
            JSONObject infoJson;
            // Callers pass the code without the offset, so code 12 is stored as 50012.
            code += 50000;
            try {
                infoJson = createErrorJson(context, code, log, method);
                // Any exception from building or writing is logged, and that record is lost.
                ErrorLogFile.getInstance(context).writeByte(infoJson.toString());
            } catch (Exception writel) {
                LogUtils.e(LOG_TAG, "writeLog", writel);
            }
        }
    }
    
    /**
     * 生成错误统计JSON对象
     */
    private static JSONObject createErrorJson(Context context, int code, String log, String method){
        JSONObject jsonOjb = null;
        try {
            jsonOjb = new JSONObject();
            jsonOjb.put("type", "error");
            long ts = System.currentTimeMillis() / 1000;
            
            JSONObject data = new JSONObject();
            data.put("code", code);
            // method and log are stored as given. org.json drops a key whose value is null.
            data.put("method", method);
            data.put("log", log);
            long uk = AccountManager.getUK(context);
            // A -1 user id or trigger id is sent as 0.
            data.put("uk", uk == -1 ? 0 : uk);
            data.put("version", IMManager.getVersion());
            long triggerId = Utility.getTriggerId(context);
            data.put("trigger_id", (triggerId == -1 ? 0 : triggerId));
            data.put("device_type", "android");
            // This is the raw value from getNetType, not the 0/1 form used in traffic records.
            data.put("net_type", RequsetNetworkUtils.getNetType(context));
            data.put("region", "");
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                data.put("os", Build.VERSION.RELEASE);
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                // The model gets a "mode" prefix, so "X1" is written as "modeX1".
                data.put("device_model", "mode" + Build.MODEL);
            }
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                data.put("manufacture", Build.MANUFACTURER);
            }
            jsonOjb.put("data", data);
            // "ts" is the time the error was recorded, in seconds, not the time it is uploaded.
            jsonOjb.put("ts", ts);
        } catch (JSONException e) {
            LogUtils.e(LOG_TAG, "createJson", e);
        }
        
        return jsonOjb;
    }
    
    /**
     * 错误上传
     * 
     */
    public static class ErrorUploadRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {

        private ArrayList<LogStruct> logs = null;
        /**
         * Joined to the base URL from getHostUrl with no separator added.
         */
        private String uploadPath = "rest/2.0/im/statistic";  //上报地址
        private Context context = null;
        
        public ErrorUploadRequest(ArrayList<LogStruct> logs, Context context){
            this.logs = logs;
            this.context = context;
        }
        
        @Override
        public String getHost() {
            String baseUrl = RequsetNetworkUtils.getHostUrl(context);
            if (baseUrl == null) {
                return null;
            }
            
            baseUrl += uploadPath;
            return baseUrl;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            StringBuilder builder = new StringBuilder();
            JSONArray jsonResult = new JSONArray();
            // A stored record that fails to parse is skipped, and the other records are still
            // sent.
            for (LogStruct log : logs) {
                try {
                    jsonResult.put(new JSONObject(log.content));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            builder.append("device_id=" + Utility.getIMDeviceId(context)).
                append("&appid=" + AccountManager.getAppid(context)).
                append("&type=error").
                append("&version=2").
                append("&statistic=" + encodeParam(jsonResult.toString()));
                           
            byte[] param = null;
            try {
                param = builder.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(LOG_TAG, "system donot support utf-8");
            }
            return param;
        }

        /**
         * If UTF-8 encoding fails, the raw value is returned.
         */
        private static String encodeParam(String value) {
            try {
                return URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(LOG_TAG, "system donot support utf-8");
                return value;
            }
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
            LogUtils.d(LOG_TAG, "UploadErrorRequest " + result);
            
            // The nonzero start makes a non-JSON reply a failure. A JSON reply without err_code
            // gives 0 from optInt and counts as success.
            int errono = 1010;
            try {
                JSONObject jsObj = new JSONObject(result);
                errono = jsObj.optInt("err_code");
            } catch (JSONException e) {
            }
            
            if (errono == 0) {
                // The key is the record time of the last log sent. An empty list throws
                // IndexOutOfBoundsException here.
                String key = logs.get(logs.size() - 1).recordtime;
                ErrorLogFile.getInstance(context).remove(key);
                // The time is stamped only on success, so the limit stays open after a failed
                // upload.
                RequsetTimerUtils.updateUploadTime(context, ERROR_TIME, null);
                LogUtils.d(LOG_TAG, "sucess");
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] content, Throwable error) {
            LogUtils.d(LOG_TAG, "UploadErrorRequest fail");
        }

    }
}
