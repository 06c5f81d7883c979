/*
 * Sums the byte counts that callers report into 60-second windows and may send one traffic record
 * when a window closes. statFlowRecord keeps the two static counters under the class lock and
 * builds a one-element JSON array with createFlowJson. It wraps that array in a FlowUploadRequest
 * and starts a FlowUploadTask on a new thread. FlowUploadRequest gives HttpHelper the URL, the
 * form body and the Cookie header, and only logs the reply.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.android.imsdk.zhida.FlowUploadTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计用户流量
 *
 */
public class MsgFlowUtils {
    private static final String LOG_TAG = MsgFlowUtils.class.getSimpleName();
    
    /**
     * Start of the current window, in seconds since the epoch. A value of 0 means no window is
     * open, and the next call opens one.
     */
    private static long lastStatTime = 0;
    private static int flowBytes = 0;
    public static final int STATDELAY = 60;                //统计间隔时间 （单位：s）
    
    public static void statFlowRecord(Context context, int bytes){
        LogUtils.d(LOG_TAG, "time to stat flow bytes " + bytes);
        // The lock keeps the check, the add and the reset of both static fields together when
        // several threads report bytes at once.
        synchronized(MsgFlowUtils.class){
            // A window opens only on the first call after a reset, so quiet time before any
            // traffic is not counted.
            if (lastStatTime == 0) {
                lastStatTime = System.currentTimeMillis() / 1000;
            }
            // Bytes are added before the elapsed time is checked, so the call that closes a window
            // still counts toward it.
            flowBytes += bytes;
            long currTime = System.currentTimeMillis() / 1000;
            long tmpdelay = currTime - lastStatTime;
            // Example: a window opened at 1000 s and a call at 1061 s give 61, which is at least
            // 60, so the window closes.
            if (tmpdelay >= STATDELAY) {        //上报流量
                LogUtils.d(LOG_TAG, "time to report flow bytes " + flowBytes + "  " + 768000);
                // A window is sent only when it is over 768000 bytes and closed after 60 to 62
                // seconds. Example: 800000 bytes closed at 61 s is sent. The same total closed at
                // 65 s, such as after a quiet gap, is dropped.
                if (flowBytes > 768000 && tmpdelay < (STATDELAY + 3)) {  //阀值以下或者超出3s将不上报
                    // The net type is folded to 0 when getNetType returns 100 and to 1 for
                    // anything else. It is passed as a string that createFlowJson parses back.
                    int netType = RequsetNetworkUtils.getNetType(context) == 100 ? 0 : 1;
                    // The whole total goes in as downstream with upstream 0, so createFlowJson
                    // leaves out "us".
                    String jsonStr = createFlowJson(context, lastStatTime, 0, flowBytes, String.valueOf(netType));
                    if (jsonStr != null) {
                        FlowUploadRequest flowrequest = new FlowUploadRequest(context, jsonStr);
						new Thread(new FlowUploadTask(context, flowrequest)).start();
                    }
                }
                // Both fields reset whether or not anything was sent, so the next call starts a
                // fresh window.
                flowBytes = 0;
                lastStatTime = 0;
            }
        }
    }
    
    /**
     * 生成流量JSON字符串
     * @param begin      流量统计开始时间
     * @param us         上行流量
     * @param ds         下行流量
     * @param netType    网络类型
     */
    private static String createFlowJson(Context context, long begin, int us, 
                                         int ds, String netType){
        // Returns the array as a string, or null if a put throws JSONException. The caller skips
        // the upload on null.
        JSONObject obj = null;
        JSONArray jsonArray = null;
        String jsonStr = null;
        try {
            obj = new JSONObject();
            obj.put("type", "meter");
            obj.put("subtype", "traffic");
            // "ts" is the time the record is built, while "begin" is the window start passed in.
            long ts = System.currentTimeMillis() / 1000;
            obj.put("ts", ts);
            
            JSONObject data = new JSONObject();
            data.put("uk", AccountManager.getUK(context));
            // Counts of zero or less are left out rather than written as 0.
            if(us > 0) {
                data.put("us", us);
            }
            if(ds > 0) {
                data.put("ds", ds);
            }
            data.put("sdk_version", IMManager.getVersion());
            // "duration" is always the fixed 60, not the elapsed time that was measured.
            data.put("duration", STATDELAY);
            data.put("begin", begin);
            // parseInt throws NumberFormatException, not JSONException, on a non-numeric string.
            // statFlowRecord passes only "0" or "1".
            data.put("net_type", Integer.parseInt(netType));
            
            obj.put("data", data);
            
            jsonArray = new JSONArray();
            jsonArray.put(obj);
            jsonStr = jsonArray.toString();
        } catch (JSONException e) {
            LogUtils.e(LOG_TAG, "createJson", e);
        }
        
        return jsonStr;
    }
    
    /**
     * 流量上传
     * 
     */
    public static class FlowUploadRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {
        
        private Context context = null;
        private String statistic = null;
        
        /**
         * statistic is the JSON array string from createFlowJson. It is appended to the form body
         * as it stands.
         */
        public FlowUploadRequest(Context context, String statistic) {
            this.context = context;
            this.statistic = statistic;
        }
        
        @Override
        public String getHost() {
            // With no base URL this returns null. Otherwise the path is joined to the base URL
            // with no separator added.
            String baseUrl = RequsetNetworkUtils.getHostUrl(context);
            if (baseUrl == null) {
                return null;
            }
            
            baseUrl += "imclient/statistic";
            return baseUrl;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            StringBuilder builder = new StringBuilder();
            builder.append("device_id=" + Utility.getIMDeviceId(context)).
                append("&appid=" + AccountManager.getAppid(context)).
                append("&type=meter").
                append("&subtype=traffic").
                append("&version=3").
                append("&statistic=" + statistic);
               
            byte[] param = null;
            try {
                // If UTF-8 is unsupported, the error is logged and the body is null.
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
            // The reply is only logged, and neither callback changes any state.
            String result = new String(content);
            LogUtils.d(LOG_TAG, "UploadTrafficRequest " + result);
        }

        @Override
        public void onFailure(int statusCode, byte[] content, Throwable error) {
            LogUtils.d(LOG_TAG, "UploadErrorRequest fail");
        }

    }
}
