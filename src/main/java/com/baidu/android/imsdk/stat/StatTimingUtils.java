/*
 * Records how long messages take to send and receive, split by message kind, and stores each kind
 * as a "count;sum;max" string. When the network type changes, or when the "meterTime" timer is
 * due, statTimingRecord reads and clears all six kinds. It hands them, with the network type they
 * were gathered on, to a TimingLogTask on a new thread. recordTiming takes one such triple and
 * writes a JSON row to the "meter" stat log in DBManager, holding the average and the maximum
 * time. statTimingUpload runs only on Wi-Fi and only when "meterTime" is due. It reads the "meter"
 * log as a pair of a row id and a JSON array, and sends it through a TimingUploader on another
 * thread. When the server answers with err_code 0, rows up to that id are deleted and the timer is
 * restarted, but only if some row was removed. Both paths check the same "meterTime" timer.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.db.DBManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.android.imsdk.zhida.TimingLogTask;
import com.baidu.android.imsdk.zhida.TimingUploadTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计消息收发耗时
 */
public class StatTimingUtils extends BaseUtils {
    private static final String logTag = StatTimingUtils.class.getSimpleName();

    //定义记录条数的上限
    public final static int MAX_RECORDS = 100;

    /**
     * 解析“次数;耗时总数;耗时最大值”格式的记录并写入统计日志
     */
    public static void recordTiming(Context mContent, int value, int user, String xml, String method) {
        // value is stored as net_type and user as msg_type in the row that is written.
        parseAndWriteTiming(mContent, value, user, xml, method);
    }

    /**
     * 定时上传各种网络类型下发送与接收消息的平均耗时，最大耗时
     */
    public static void statTimingUpload(final Context mContext) {
        //Wifi且需要上传时才上传
        if (!RequsetNetworkUtils.isWifiNetType(mContext)
                || !RequsetTimerUtils.isNeedToUpload(mContext,
                "meterTime", null)) {
            return;
        }

        //从数据库中取
        Pair<Long, JSONArray> mInfo = getTimingLog(mContext);
        // A null pair, or one whose first value is negative, skips the upload and leaves the timer
        // as it is.
        if (mInfo == null || mInfo.first < 0) {
            return;
        }
        TimingUploader uploader = new TimingUploader(mContext, mInfo);

        // Timer and deletion updates happen later, in TimingUploader.onSuccess on that thread.
        new Thread(new TimingUploadTask(mContext, uploader)).start();
    }

    private static Pair<Long, JSONArray> getTimingLog(Context mContext) {
        DBManager dbManager = DBManager.getInstance(mContext);
        Pair<Long, JSONArray> pair = dbManager.getStatLog(null, "meter");
        return pair;
    }

    /**
     * 记录各类网络下，发送文本、图片和音频消息的耗时
     */
    public static void statTimingRecord(Context context, int mark, ChatMsg msg, String type, int timing) {
        if (context == null) {
            LogUtils.e(logTag, "context is null");
            return;
        }

        // A null message returns before the network type check, so a pending flush waits for the
        // next valid call.
        if (msg == null) {
            LogUtils.e(logTag, "chatmsg is null");
            return;
        }

        //切换网络时，记录上次网络上相关的消息发送时长信息
        int metert_netType = RequsetNetworkUtils.getNetType(context);
        // When the stored type defaults to 0 and the current type differs, the first call flushes
        // even if nothing is stored; null strings are handed on in that case.
        int current_netType = Utility.readIntData(context, "meterNetType", 0);
        if (metert_netType != current_netType ||
                RequsetTimerUtils.isNeedToUpload(context, "meterTime", null)) {
            String sendText = Utility.readStringData(context, "sendText", null);
            String sendAudio = Utility.readStringData(context, "sendAudio", null);
            String sendImage = Utility.readStringData(context, "sendImage", null);
            String receivedText = Utility.readStringData(context, "receiveText", null);
            String receivedAudio = Utility.readStringData(context, "receiveAudio", null);
            String receivedImage = Utility.readStringData(context, "receiveImage", null);
            // Each kind is cleared before the task starts, so samples recorded afterwards begin
            // new triples.
            Utility.writeStringData(context, "sendText", null);
            Utility.writeStringData(context, "sendAudio", null);
            Utility.writeStringData(context, "sendImage", null);
            Utility.writeStringData(context, "receiveText", null);
            Utility.writeStringData(context, "receiveAudio", null);
            Utility.writeStringData(context, "receiveImage", null);

            // The previous network type is passed on, so the flushed timings are tied to the
            // network they were measured on.
            new Thread(new TimingLogTask(
                    context, current_netType, sendText, sendAudio, sendImage,
                    receivedText, receivedAudio, receivedImage)).
                    start();

            // The new type is stored after the flush, so the next call does not flush again unless
            // the network changes once more.
            Utility.writeIntData(context, "meterNetType", metert_netType);
        }

        // Samples are added only when mark is 0; for any other mark the call can only cause a
        // flush.
        if (mark == 0) {
            // Message types 0, 1 and 2 go to the text, image and audio keys. "55" records a send
            // and "93" records a receive, with the case of the letters ignored.
            switch (msg.getMsgType()) {
                case 0:
                    if ("55".equalsIgnoreCase(type)) {
                        addSendTiming(context, "sendText", msg, timing);
                    } else if ("93".equalsIgnoreCase(type)) {
                        addReceiveTiming(context, "receiveText", timing);
                    }
                    break;
                case 1:
                    if ("55".equalsIgnoreCase(type)) {
                        addSendTiming(context, "sendImage", msg, timing);
                    } else if ("93".equalsIgnoreCase(type)) {
                        addReceiveTiming(context, "receiveImage", timing);
                    }
                    break;
                case 2:
                    if ("55".equalsIgnoreCase(type)) {
                        addSendTiming(context, "sendAudio", msg, timing);
                    } else if ("93".equalsIgnoreCase(type)) {
                        addReceiveTiming(context, "receiveAudio", timing);
                    }
                    break;
            }
        }
    }

    private static void parseAndWriteTiming(Context mContext, int mark, int msgType, String xml, String method) {
        if (!TextUtils.isEmpty(xml)) {
            //以分号分割，分别得到次数，耗时总数，耗时最大值
            int[] results = parseCounts(xml);
            // A triple with fewer than three fields is dropped with an error log, and nothing is
            // written.
            if (results == null) {
                LogUtils.e(logTag, "split xml error");
                return;
            }
            //写入统计日志
            writeTimingLog(mContext, mark, method, msgType, results[0], results[1], results[2]);
        }
    }

    private static void writeTimingLog(Context context, int mark, String method, int msgType, int requests, int sum, int max) {
        // A row needs a positive count and a positive sum; this also avoids dividing by zero.
        if (context == null || requests <= 0 || sum <= 0) {
            return;
        }

        // This is integer division. For example, 4 sends taking 1000 in total give an average of
        // 250, and 3 sends taking 1000 give 333.
        int aver = sum / requests;

        try {
            JSONObject json = buildTimingJson(context, mark, method, aver, max, msgType);
            DBManager dbManager = DBManager.getInstance(context);
            // The row is written to the same "meter" log that getTimingLog reads for the upload.
            dbManager.addStatLog(null, "meter", json.toString());
            LogUtils.i(logTag, "write timing to db:" + json.toString());
        } catch (Exception ex) {
            LogUtils.e(logTag, "writeLog", ex);
        }
    }

    /**
     * Splits a "count;sum;max" string. The result is null only for an empty string or one with
     * fewer than three fields.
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

    /**
     * 记录发送消息耗时
     */
    private static void addSendTiming(Context context, String key, ChatMsg msg, int timing) {
        String sampleCnt = Utility.readStringData(context, key, null);
        //记录格式：次数;耗时总数;耗时最大值
        if (!TextUtils.isEmpty(sampleCnt)) {
            int[] rates = parseCounts(sampleCnt);
            if (rates == null) {
                Utility.writeStringData(context, key, null);
            } else {
                //发送耗时为负数时不记录
                if (timing < 0) {
                    LogUtils.e(logTag, "deal send time:" + timing);
                } else {
                    rates[0]++;
                    rates[1] = rates[1] + timing;
                    // The maximum only grows. Example: "2;300;200" with a timing of 500 becomes
                    // "3;800;500".
                    if (rates[2] < timing) {
                        rates[2] = timing;
                    }
                    //耗时超过10000时不写入
                    if (timing <= 10000) {
                        String readyToWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
                        Utility.writeStringData(context, key, readyToWrite);
                    }

                    LogUtils.i(logTag, "key:" + key + " value:" + sampleCnt);
                }
            }
        } else {
            // A first sample is written as "1;t;t" when t is at most 10000; otherwise the key
            // stays empty.
            int[] rates = new int[3];
            rates[0] = 1;
            rates[1] = timing;
            rates[2] = timing;
            //耗时超过10000时不写入
            if (timing <= 10000) {
                String firstWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
                Utility.writeStringData(context, key, firstWrite);

                LogUtils.i(logTag, "key:" + key + " value:" + firstWrite);
            }
        }
    }

    /**
     * 记录接收消息耗时
     */
    private static void addReceiveTiming(Context context, String key, int timing) {
        String sampleCnt = Utility.readStringData(context, key, null);
        if (!TextUtils.isEmpty(sampleCnt)) {
            int[] rates = parseCounts(sampleCnt);
            if (rates == null) {
                Utility.writeStringData(context, key, null);
            } else {
                //接收耗时为负数时不记录
                if (timing >= 0) {
                    rates[0]++;
                    rates[1] = rates[1] + timing;
                    if (rates[2] < timing) {
                        rates[2] = timing;
                    }
                    //耗时超过10000时不写入
                    if (timing <= 10000) {
                        String readyToWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
                        Utility.writeStringData(context, key, readyToWrite);
                    }
                    LogUtils.i(logTag, "key:" + key + " value:" + sampleCnt);
                }
            }
        } else {
            // The first receive sample starts the triple at count 1, with sum and max both equal
            // to the timing.
            int[] rates = new int[3];
            rates[0] = 1;
            rates[1] = timing;
            rates[2] = timing;
            //耗时超过10000时不写入
            if (timing <= 10000) {
                String firstWrite = rates[0] + ";" + rates[1] + ";" + rates[2];
                Utility.writeStringData(context, key, firstWrite);
                LogUtils.i(logTag, "key:" + key + " value:" + firstWrite);
            }
        }
    }

    private static JSONObject buildTimingJson(Context mContext, int mark, String method, int aver, int max, int msgType) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "meter");
            json.put("subtype", "timing");
            // The timestamp is in seconds, and it records when the row was built rather than when
            // the timings were measured.
            json.put("ts", System.currentTimeMillis() / 1000);

            JSONObject data = new JSONObject();
            data.put("method", method);
            data.put("timing_average", aver);
            data.put("timing_max", max);
            data.put("msg_type", msgType);
            data.put("sdk_version", IMManager.getVersion());
            data.put("device_type", "android");
            data.put("operator", RequsetNetworkUtils.getSimOperator(mContext));
            // net_type is taken from the mark argument that callers pass in.
            data.put("net_type", mark);
            json.put("data", data);
        } catch (JSONException ex) {

            LogUtils.e(logTag, "createJson", ex);
        }
        return json;
    }

    /**
     * Uploads the stat log rows it was given and deletes them once the server accepts them.
     * mInfo.first is the id limit used for that delete.
     */
    public static class TimingUploader implements HttpHelper.Request, HttpHelper.ResponseHandler {
        Pair<Long, JSONArray> mInfo = null;
        Context mContext;

        public TimingUploader(Context mContext, Pair<Long, JSONArray> info) {
            this.mInfo = info;
            this.mContext = mContext;
        }

        @Override
        public String getHost() {

            String url = RequsetNetworkUtils.getHostUrl(mContext);
            if (url == null) {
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
            builder.append("device_id=" + Utility.getIMDeviceId(mContext))
                    .append("&appid=" + AccountManager.getAppid(mContext))
                    .append("&type=meter")
                    .append("&subtype=timing")
                    .append("&version=2")
                    .append("&statistic=" + mInfo.second.toString());

            byte[] result = null;
            try {
                result = builder.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException ex) {
                LogUtils.e(logTag, "system donot support utf-8");
            }
            return result;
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
            // The value 1010 marks a reply that was not JSON; optInt gives 0 when err_code is
            // missing, which counts as a success.
            int nErrCode = 1010;
            String response = new String(responseBody);
            try {
                JSONObject json = new JSONObject(response);
                nErrCode = json.optInt("err_code");
            } catch (JSONException e) {
                LogUtils.e(logTag, "requset server refused");
                nErrCode = 1010;
            }
            //更新上传时间
            if (nErrCode == 0) {
                DBManager dbManager = DBManager.getInstance(mContext);
                // The timer is restarted only when rows were actually deleted, so a success that
                // removes nothing leaves the upload due.
                if (dbManager.deleteStatLogBeforeId(mInfo.first) > 0) {
                    RequsetTimerUtils.updateUploadTime(mContext, "meterTime", null);
                }
                LogUtils.d(logTag, "requset sucess ");
            } else if (nErrCode != 1010) {
                LogUtils.d(logTag, "requset server failed: " + response);
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
            // The rows stay in the database, so a later upload sends them again.
            LogUtils.d(logTag, "requset server failed, code is:" + statusCode);
        }

    }
}
