/*
 * A performance counter worker, created lazily as a singleton with a private constructor. Each
 * interval tick runs the base work and then EventCounter.flushAll, which turns the current
 * counters into CounterItems. Before upload, processItem appends one device-metadata entry to the
 * batch, and getSignUrl signs each upload with a hash over app id, timestamp, plain length and
 * token. The sync response sets whether uploads need Wi-Fi.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.common.klog.core.DeviceInfo;
import com.baidu.common.klog.core.KBaseWorker;
import com.baidu.common.klog.core.KLogEnvironment;
import com.baidu.common.klog.core.KLogItem;
import com.baidu.common.klog.core.KLogKvCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class KPerfWorker extends KBaseWorker<CounterItem> {
    private static KPerfWorker mInstance;
    private String mUploadUrl;
    private String mSyncUrl;
    private DeviceInfo mDeviceMeta;

    /**
     * APP_ID is sent in both URLs, while APP_TOKEN only goes into the signature and is never sent
     * itself.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    private KPerfWorker() {
    }

    public static KPerfWorker getInstance() {
        if (mInstance == null) {
            synchronized (KPerfWorker.class) {
                if (mInstance == null) {
                    mInstance = new KPerfWorker();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void IntervalExecutor() {
        // After the base interval work, every tick reports all counters and clears the
        // EventCounter instance map.
        super.IntervalExecutor();

        EventCounter.flushAll();
    }

    public void init(Context context, String uploadUrl, String syncUrl, String uid,
                     String channelId, String version, int versionCode) {
        mDeviceMeta = DeviceInfo.getInstance();

        if (!mDeviceMeta.isInitialized()) {
            mDeviceMeta.init(context, uid, channelId, version, versionCode);
        }

        // Unlike the other workers, the upload URL is stored bare; query parameters are added for
        // each upload in getSignUrl.
        mUploadUrl = uploadUrl;
        mSyncUrl = signSyncUrl(syncUrl, uid);
    }

    private String signSyncUrl(String syncUrl, String uid) {
        Map<String, String> params = new HashMap<>();
        // i carries the uid argument here, whereas the other workers use i for the app version.
        params.put("i", uid);
        params.put("appId", APP_ID);
        return syncUrl + "?" + buildParams(params);
    }

    @Override
    public String getFilePrefixString() {
        return "perf";
    }

    @Override
    public String getFileSuffixString() {
        return ".log";
    }

    @Override
    protected void updateSetting(JSONObject jObj) throws JSONException {
        // getInt throws JSONException if errno is missing, and a nonzero errno leaves the setting
        // unchanged. When errno is 0, data must hold simpled_upload_wifi_only or getBoolean
        // throws. Base settings are not applied.
        int errorNo = jObj.getInt("errno");
        if (errorNo == 0) {
            JSONObject data = jObj.getJSONObject("data");
            mIsWifiUploadOnly = data.getBoolean("simpled_upload_wifi_only");
        }
    }

    @Override
    public Class<? extends KLogItem> getItemClass() {
        return CounterItem.class;
    }

    @Override
    public boolean isMustSuccess() {
        return false;
    }

    @Override
    public String getUploadUrl() {
        return mUploadUrl;
    }

    @Override
    public String getSyncUrl() {
        return mSyncUrl;
    }

    @Override
    public int getFileUploadSize() {
        return 1024 * 10;
    }

    @Override
    public boolean process(CounterItem item) {
        // The network type is upper-cased here but not in the metadata entry built in processItem.
        item.put("l", KLogEnvironment.getInstance().getNetworkType().toUpperCase());
        item.put("tm", String.valueOf(System.currentTimeMillis()));
        return true;
    }

    @Override
    public String getSignUrl(byte[] logs, byte[] encryptedLogs) {
        Map<String, String> sign = new HashMap<>();
        // The timestamp is read once and used both in the signature and as appTime so the two
        // agree. For a 512-byte log at time T, the hash input is APP_ID + T + "512" + APP_TOKEN,
        // hashed by KLogEnvironment.md5Hex.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // logLength is the unencrypted size; encryptedLogs is not used.
        String logLength = String.valueOf(logs.length);
        String signResult = KLogEnvironment.getInstance().md5Hex((APP_ID + timestamp + logLength + APP_TOKEN).getBytes());

        sign.put("i", mDeviceMeta.appVersion);
        sign.put("sign", signResult);
        sign.put("logLength", logLength);
        sign.put("appTime", timestamp);
        sign.put("appId", APP_ID);

        return mUploadUrl + "?" + buildParams(sign);
    }

    @Override
    public byte[] processItem(List<KLogKvCache> cacheBody) {
        // The metadata entry is added to the caller's list before serializing, so that list is
        // changed and the entry becomes its last element. pm and am are the total RAM and maximum
        // memory numbers as strings.
        KLogKvCache global = new KLogKvCache();
        global.add(new BasicNameValuePair("name", "logDeviceMeta"));
        global.add(new BasicNameValuePair("av", mDeviceMeta.appId));
        global.add(new BasicNameValuePair("l", KLogEnvironment.getInstance().getNetworkType()));
        global.add(new BasicNameValuePair("tm", String.valueOf(System.currentTimeMillis())));
        global.add(new BasicNameValuePair("fr", "android"));
        global.add(new BasicNameValuePair("sv", mDeviceMeta.osVersion));
        global.add(new BasicNameValuePair("pm", String.valueOf(mDeviceMeta.totalRam)));
        global.add(new BasicNameValuePair("am", String.valueOf(mDeviceMeta.maxMemory)));
        global.add(new BasicNameValuePair("pmf", mDeviceMeta.manufacturer));
        global.add(new BasicNameValuePair("c", mDeviceMeta.channelId));
        global.add(new BasicNameValuePair("mc", mDeviceMeta.model));
        global.add(new BasicNameValuePair("s", mDeviceMeta.resolution));
        global.add(new BasicNameValuePair("op", mDeviceMeta.networkOperator));
        cacheBody.add(global);
        
        return super.processItem(cacheBody);
    }
}
