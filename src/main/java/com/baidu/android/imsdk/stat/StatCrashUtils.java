/*
 * Saves crash stack traces as JSON records in CrashLogFile and uploads them as one batch.
 * statCrashRecord turns a Throwable into a JSON object with createCrashJson and writes it.
 * statCrashUpload starts CrashUploadTask on Wi-Fi when the CRASH_TIME limit allows, while
 * testCrashUpload records a crash and then starts CrashTestUploadTask on Wi-Fi. CrashUploadRequest
 * builds the form body from the logs it was given. When the reply's err_code is 0, it passes the
 * last log's record time to CrashLogFile.remove and stamps the upload time.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.android.imsdk.zhida.CrashTestUploadTask;
import com.baidu.android.imsdk.zhida.CrashUploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM崩溃信息统计上报
 * 
 */
public class StatCrashUtils extends BaseUtils {

    private static final String LOG_TAG = StatCrashUtils.class.getSimpleName();

    /**
     * Timer key for RequsetTimerUtils: it is read before an upload and written after a success.
     */
    public static final String CRASH_TIME = "CrashUploadUtils";

    /**
     * 获取日志内容
     */
    public static ArrayList<LogStruct> getCrashLog(Context context) {
        ArrayList<LogStruct> buffer = CrashLogFile.getInstance(context).readToBuffer();
        return buffer;
    }
    
    /**
     * 记录崩溃信息，WiFi下立即上报
     */
    public static void testCrashUpload(Context context, Throwable e) {
        statCrashRecord(context, e);
        // This path does not check the upload limit that statCrashUpload checks.
        if (RequsetNetworkUtils.isWifiNetType(context)) {
        	new Thread(new CrashTestUploadTask(context)).start();
        }
    }

    /**
     * 崩溃日志上报
     */
    public static void statCrashUpload(Context context) {
        if (RequsetNetworkUtils.isWifiNetType(context)) {
            // Both conditions must hold: Wi-Fi, and more than the random 12 to 23 hours since the
            // last successful crash upload.
            if (RequsetTimerUtils.isNeedToUpload(context, CRASH_TIME, null)) {
				new Thread(new CrashUploadTask(context)).start();
            }
        }
    }
    
    /**
     * 记录崩溃错误信息
     */
    public static void statCrashRecord(Context context, Throwable e){
        // A null context writes nothing. A null Throwable throws inside the try, and that
        // exception is only logged.
        if (context != null) {
            PrintStream printStream = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream(256);
                printStream = new PrintStream(baos);
                // The stack trace is printed into memory with the default charset and then decoded
                // the same way.
                e.printStackTrace(printStream);
                // If a put fails, createCrashJson returns an object missing the later fields, and
                // that object is still written.
                JSONObject infoJson = createCrashJson(context, new String(baos.toByteArray()));
                CrashLogFile.getInstance(context).writeByte(infoJson.toString());
            } catch (Exception writel) {
                LogUtils.e(LOG_TAG, "writeLog", writel);
            } finally {
                // Both streams are closed whether or not the write worked. Errors on close are
                // logged, not thrown.
                closeQuietly(printStream);
                closeQuietly(baos);
            }
        }
    }
    
    /**
     * 生成崩溃统计JSON对象
     */
    private static JSONObject createCrashJson(Context context, String log){
        JSONObject jsonOjb = null;
        try {
            jsonOjb = new JSONObject();
            jsonOjb.put("type", "crash");
            long ts = System.currentTimeMillis() / 1000;
            
            JSONObject data = new JSONObject();
            data.put("log", log);
            long uk = AccountManager.getUK(context);
            // A -1 from AccountManager or getTriggerId is sent as 0.
            data.put("uk", uk == -1 ? 0 : uk);
            data.put("version", IMManager.getVersion());
            long triggerId = Utility.getTriggerId(context);
            data.put("trigger_id", (triggerId == -1 ? 0 : triggerId));
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                data.put("os", Build.VERSION.RELEASE);
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                // The model gets a "mode" prefix, so a model "X1" is written as "modeX1".
                data.put("device_model", "mode" + Build.MODEL);
            }
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                data.put("manufacture", Build.MANUFACTURER);
            }
            jsonOjb.put("data", data);
            jsonOjb.put("ts", ts);
        } catch (JSONException e) {
            LogUtils.e(LOG_TAG, "createJson", e);
        }
        
        return jsonOjb;
    }
    
    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogUtils.e(LOG_TAG, "closeQuietly", e);
            }
        }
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
    
    /**
     * 崩溃上传
     * 
     */
    public static class CrashUploadRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {

        /**
         * Logs read from CrashLogFile. onSuccess uses the record time of the last entry.
         */
        private ArrayList<LogStruct> logs = null;
        private Context context = null;
        public CrashUploadRequest(ArrayList<LogStruct> logs, Context context){
            this.logs = logs;
            this.context = context;
        }
        
        @Override
        public String getHost() {
            String baseUrl = RequsetNetworkUtils.getHostUrl(context);
            if (baseUrl == null) {
                return null;
            }
            
            baseUrl += "rest/2.0/im/statistic";
            return baseUrl;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            JSONArray jsonResult = new JSONArray();
            // Each stored record is parsed back into an object. A record that is not valid JSON is
            // skipped, and the rest of the batch is still sent.
            for (LogStruct log : logs) {
                try {
                    jsonResult.put(new JSONObject(log.content));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append("device_id=" + Utility.getIMDeviceId(context)).
                append("&appid=" + AccountManager.getAppid(context)).
                append("&type=crash").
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
            
            // The starting value is nonzero, so a reply that is not JSON counts as a failure. A
            // JSON reply without err_code gets 0 from optInt and counts as success.
            int errono = 1010;
            try {
                JSONObject jsObj = new JSONObject(result);
                errono = jsObj.optInt("err_code");
            } catch (JSONException e) {
            }
            
            if (errono == 0) {
                // The record time of the last log sent is the key handed to remove. An empty list
                // throws IndexOutOfBoundsException here.
                String key = logs.get(logs.size() - 1).recordtime;
                CrashLogFile.getInstance(context).remove(key);
                // The time is stamped only on success, so after a failure isNeedToUpload still
                // allows the next call.
                RequsetTimerUtils.updateUploadTime(context, CRASH_TIME, null);
                LogUtils.d(LOG_TAG, "sucess");
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] content, Throwable error) {
            // A failed request changes neither the stored logs nor the upload time.
            LogUtils.d(LOG_TAG, "requset server failed, code is:" + statusCode);
        }

    }
}
