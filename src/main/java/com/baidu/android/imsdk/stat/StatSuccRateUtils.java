/*
 * Counts how request and push attempts turn out for each network type, keeps the counts in stored
 * string data, and uploads them on a timer. statSuccRateRecord adds the current network type to
 * the ";"-separated "allNetType" list. It then bumps a "total;within;over" triple stored under
 * "rate55<type>" or "rate93<type>". statSuccRateUpload runs only on Wi-Fi and only when the
 * "rateTime" timer is due. It turns every listed triple into a JSON object, clearing each stored
 * triple as it is read rather than after the upload succeeds. It then hands the batch to a
 * SuccRateUploader, which runs on a new thread through SuccRateUploadTask. When the server answers
 * with err_code 0, the uploader empties the network type list and restarts the "rateTime" timer.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.android.imsdk.zhida.SuccRateUploadTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计服务端、端上成功率
 */
public class StatSuccRateUtils extends BaseUtils {
    /**
     * Tag used for every log line written by this class and its uploader.
     */
    private static final String logTag = StatSuccRateUtils.class.getSimpleName();

    /**
     * 定时上传各种网络成功率
     */
    public static void statSuccRateUpload(final Context mContext) {
        //Wifi且需要上传时才上传
        if (!RequsetNetworkUtils.isWifiNetType(mContext)
                || !RequsetTimerUtils.isNeedToUpload(mContext,
                "rateTime", null)) {
            return;
        }

        // The array is built even when nothing was collected, so an empty batch is still sent to
        // the server.
        JSONArray array = new JSONArray();
        // The stored triples are cleared while they are collected, so these strings are the only
        // remaining copy of the counts.
        ArrayList<String> jsons = collectPendingRates(mContext);

        // The list is null only when no network type has been recorded; that case leaves the array
        // empty.
        if (jsons != null) {
            try {
                for (int i = 0; i < jsons.size(); i++) {
                    JSONObject json = new JSONObject(jsons.get(i));
                    array.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The uploader only reads the array half of the pair; the first value is fixed at 0 here.
        Pair<Long, JSONArray> info = new Pair<Long, JSONArray>((long) 0, array);
        SuccRateUploader uploader = new SuccRateUploader(mContext, info);

        new Thread(new SuccRateUploadTask(mContext, uploader)).start();
    }

    private static ArrayList<String> collectPendingRates(Context mContext) {
        ArrayList<String> rateJsons = new ArrayList<String>();
        //获取所有成功率记录里的网络类型
        String allNetTypes = Utility.readStringData(mContext,
                "allNetType", "");

        //遍历每种网络类型，然后将其节点设为空，离线的数据解析为JSON，合入array
        if (!TextUtils.isEmpty(allNetTypes)) {
            // Each entry is a network type number appended by recordNetType, for example "1;3"
            // gives the types 1 and 3.
            String[] lists = allNetTypes.split(";");
            for (int i = 0; i < lists.length; i++) {
                String rate55Data = Utility.readStringData(mContext, "rate55" + lists[i], null);
                String rate93Data = Utility.readStringData(mContext, "rate93" + lists[i], null);
                // A type with neither triple stored, for example because it was drained by an
                // earlier upload, adds nothing to the batch.
                if (TextUtils.isEmpty(rate55Data) && TextUtils.isEmpty(rate93Data)) {
                    continue;
                }

                int[] rate55 = null;
                if (!TextUtils.isEmpty(rate55Data)) {
                    // parseCounts returns null only for an empty value or one with fewer than
                    // three fields; such a value is wiped.
                    rate55 = parseCounts(rate55Data);
                    if (rate55 == null) {
                        //写入节点有问题清空
                        Utility.writeStringData(mContext, "rate55" + lists[i], null);
                    } else {
                        // Example: a stored "5;4;1" on network type 1 becomes method "55" with the
                        // three numbers 5, 4 and 1 in total_cnt, fail_serv_cnt and fail_local_cnt.
                        JSONObject json = buildRateJson(mContext, "55", rate55[0], rate55[1], rate55[2], lists[i]);
                        String jsonString = json.toString();
                        // Clearing the key means the next recorded sample starts a new triple at
                        // 1.
                        Utility.writeStringData(mContext, "rate55" + lists[i], null);
                        rateJsons.add(jsonString);
                    }
                }
                int[] rate93 = null;
                if (!TextUtils.isEmpty(rate93Data)) {
                    // Same handling as the 55 triple above, using the push counts.
                    rate93 = parseCounts(rate93Data);
                    if (rate93 == null) {
                        //写入节点有问题清空
                        Utility.writeStringData(mContext, "rate93" + lists[i], null);
                    } else {
                        JSONObject json = buildRateJson(mContext, "93", rate93[0], rate93[1], rate93[2], lists[i]);
                        String jsonString = json.toString();
                        Utility.writeStringData(mContext, "rate93" + lists[i], null);
                        rateJsons.add(jsonString);
                    }
                }
            }
            // The returned list may be empty when every listed type had no usable data.
            return rateJsons;
        }
        return null;
    }

    /**
     * 记录55请求各种网络类型成功率:请求总数,耗时在1000以内的次数,耗时超过1000的次数(含失败);
     * 93推送各种网络类型成功率:接收到推送总数,耗时在50000以内的次数,耗时超过50000的次数(含失败),目前暂不考虑非法数据耗时
     *
     * @param method   55 or 93
     */
    public static void statSuccRateRecord(Context mContext, int value, String method) {
        // A null context returns before anything is read or written.
        if (mContext == null) {
            LogUtils.e(logTag, "context is null");
            return;
        }

        // The network type is looked up on every call, so each sample is filed under the network
        // that is active at that moment.
        int netType = RequsetNetworkUtils.getNetType(mContext);
        recordNetType(mContext, netType);

        // method must be non-null; any value other than "55" or "93" only registers the network
        // type.
        if (method.equals("55")) {

            addRateSample(mContext, value, "rate55" + netType);
        } else if (method.equals("93")) {
            addLargeRateSample(mContext, value, "rate93" + netType);
        }
    }

    /**
     * 记录各种网络类型
     */
    private static void recordNetType(Context mContext, int netType) {
        // An empty default means that the first recorded type is written on its own, with no
        // separator.
        String allNetTypes = Utility.readStringData(mContext, "allNetType", "");
        String netTypeString = String.valueOf(netType);
        //这样的字符串使用特殊符号分隔，然后使用split方法转换为数组
        if (!TextUtils.isEmpty(allNetTypes)) {
            String[] lists = allNetTypes.split(";");
            for (int i = 0; i < lists.length; i++) {
                // Duplicates are skipped, so each type appears in the list only once. Example:
                // with "1;3" stored, type 3 leaves the list as it is, while type 2 makes it
                // "1;3;2".
                if (netTypeString.equals(lists[i])) {
                    return;
                }
            }
            String now = allNetTypes + ";" + netTypeString;
            Utility.writeStringData(mContext, "allNetType", now);
        } else {
            Utility.writeStringData(mContext, "allNetType", netTypeString);
        }
    }

    /**
     * 记录成功率
     */
    private static void addRateSample(Context mContext, int value, String key) {
        String sampleCnt = Utility.readStringData(mContext, key, null);
        int failInc = 0;
        int succInc = 0;
        // The 1000 limit sorts a sample into the within or the over count; a value of 0 or less
        // raises only the total.
        if (value > 0 && value <= 1000) {
            succInc = 1;
            failInc = 0;
        } else if (value > 1000) {
            succInc = 0;
            failInc = 1;
        }
        // Example: a stored "4;3;1" becomes "5;4;1" for a value of 800, "5;3;2" for 1200 and
        // "5;3;1" for 0.
        if (!TextUtils.isEmpty(sampleCnt)) {
            int[] rates = parseCounts(sampleCnt);
            if (rates == null) {
                // An unparseable triple is wiped, and the current sample is dropped with it.
                Utility.writeStringData(mContext, key, null);
            } else {
                rates[0]++;
                rates[1] = rates[1] + succInc;
                rates[2] = rates[2] + failInc;

                String readyToWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
                Utility.writeStringData(mContext, key, readyToWrite);
                LogUtils.i(logTag, "key:" + key + " value:" + sampleCnt);
            }
        } else {
            // The first sample for a key starts at "1;1;0", "1;0;1" or "1;0;0".
            int[] rates = new int[3];
            rates[0] = 1;
            rates[1] = succInc;
            rates[2] = failInc;
            String firstWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
            Utility.writeStringData(mContext, key, firstWrite);
            LogUtils.i(logTag, "key:" + key + " value:" + firstWrite);
        }
    }

    /**
     * 记录推送成功率
     */
    private static void addLargeRateSample(Context mContext, int value, String key) {
        String sampleCnt = Utility.readStringData(mContext, key, null);
        int failInc = 0;
        int succInc = 0;
        // Same counting as addRateSample, but with a 50000 limit. For example, 30000 counts as
        // within and 60000 as over.
        if (value > 0 && value <= 50000) {
            succInc = 1;
            failInc = 0;
        } else if (value > 50000) {
            succInc = 0;
            failInc = 1;
        }
        if (!TextUtils.isEmpty(sampleCnt)) {
            int[] rates = parseCounts(sampleCnt);
            if (rates == null) {
                Utility.writeStringData(mContext, key, null);
            } else {
                rates[0]++;
                rates[1] = rates[1] + succInc;
                rates[2] = rates[2] + failInc;
                String readyToWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
                Utility.writeStringData(mContext, key, readyToWrite);

                LogUtils.i(logTag, "key:" + key + " value:" + sampleCnt);
            }
        } else {
            int[] rates = new int[3];
            rates[0] = 1;
            rates[1] = succInc;
            rates[2] = failInc;
            String firstWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
            Utility.writeStringData(mContext, key, firstWrite);

            LogUtils.i(logTag, "key:" + key + " value:" + firstWrite);
        }
    }

    /**
     * Splits a "total;within;over" string. The result is null only for an empty string or one with
     * fewer than three fields, and any fields after the third are ignored.
     */
    private static int[] parseCounts(String sampleCnt) {
        int[] rates = null;
        if (TextUtils.isEmpty(sampleCnt)) {
            return null;
        }
        String[] samples = sampleCnt.split(";");
        int[] perSample = new int[3];
        if (samples.length >= 3) {
            try {
                perSample[0] = Integer.parseInt(samples[0]);
                perSample[1] = Integer.parseInt(samples[1]);
                perSample[2] = Integer.parseInt(samples[2]);

            } catch (Exception ex) {
                LogUtils.e(logTag, "error parse " + ex.getMessage());
            }

            rates = perSample;
        }
        return rates;
    }

    private static JSONObject buildRateJson(Context mContext, String method, int totalCnt, int succReqCnt, int failReqCnt, String netType) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "meter");
            json.put("subtype", "succ_rate");
            // The timestamp is in seconds.
            json.put("ts", System.currentTimeMillis() / 1000);

            JSONObject data = new JSONObject();
            data.put("method", method);
            data.put("total_cnt", totalCnt);
            data.put("fail_serv_cnt", succReqCnt);
            data.put("fail_local_cnt", failReqCnt);
            data.put("sdk_version", IMManager.getVersion());
            data.put("operator", RequsetNetworkUtils.getSimOperator(mContext));
            // The entries in allNetType are written from ints by recordNetType, so the parse
            // normally succeeds.
            data.put("net_type", Integer.parseInt(netType));
            json.put("data", data);
        } catch (JSONException ex) {

            LogUtils.e(logTag, "createJson", ex);
        }
        return json;
    }

    /**
     * Builds the HTTP request for one batch of counts and handles the server reply. On success it
     * resets the shared upload state.
     */
    public static class SuccRateUploader implements HttpHelper.Request, HttpHelper.ResponseHandler {
        Pair<Long, JSONArray> mInfo = null;
        Context mContext;

        public SuccRateUploader(Context mContext, Pair<Long, JSONArray> info) {
            this.mInfo = info;
            this.mContext = mContext;
        }

        @Override
        public String getHost() {

            String url = RequsetNetworkUtils.getHostUrl(mContext);
            if (url == null) {
                // A null host is passed on to the caller when no host URL is available.
                return null;
            }
            return url + "imclient/statistic";
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            StringBuilder builder = new StringBuilder();
            // The body is form-style text, and the whole JSON array is sent as the statistic
            // field.
            builder.append("device_id=" + Utility.getIMDeviceId(mContext))
                    .append("&appid=" + AccountManager.getAppid(mContext))
                    .append("&type=meter")
                    .append("&subtype=succ_rate")
                    .append("&version=2")
                    .append("&statistic=" + mInfo.second.toString());

            byte[] data = null;
            try {
                data = builder.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException ex) {
                LogUtils.e(logTag, "system donot support utf-8");
            }
            return data;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            // The login cookie is added to every upload request.
            headers.put("Cookie", "BDUSS=" + IMConfigInternal.getInstance().getIMConfig(mContext).getBduss(mContext));
            return headers;
        }

        @Override
        public void onSuccess(int statusCode, byte[] responseBody) {
            // The value 1010 marks a reply that was not JSON; that case logs nothing further and
            // does not restart the timer.
            int errCode = 1010;
            String response = new String(responseBody);
            try {
                JSONObject json = new JSONObject(response);
                // optInt yields 0 when err_code is absent, so a JSON reply without that field
                // counts as a success.
                errCode = json.optInt("err_code");
            } catch (JSONException e) {
                LogUtils.e(logTag, "requset server refused");
                errCode = 1010;
            }
            //更新上传时间
            if (errCode == 0) {
                // Emptying the list means that, until new samples register their types,
                // collectPendingRates finds no types and returns null.
                Utility.writeStringData(mContext, "allNetType", "");
                RequsetTimerUtils.updateUploadTime(mContext,
                        "rateTime", null);
                LogUtils.d(logTag, "requset sucess ");
            } else if (errCode != 1010) {
                LogUtils.d(logTag, "requset server failed: " + response);
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
            // On a transport failure the timer is not restarted, so the next call may try again.
            LogUtils.d(logTag, "requset server failed, code is:" + statusCode);
        }

    }
}
