/*
 * A lazily created singleton that collects ErrorLogItems from a LogcatPrinter and uploads them.
 * init sets up the shared DeviceInfo, builds the upload URL from device parameters and the sync
 * URL from version and user id, then registers a LogcatPrinter with LogDispatcher so that logging
 * calls become items. Remote settings can change the printer's minimum level, and process and
 * processHeader stamp items and headers the same way KBaseStatWorker does.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.common.klog.core.DeviceInfo;
import com.baidu.common.klog.core.KBaseWorker;
import com.baidu.common.klog.core.KLogEnvironment;
import com.baidu.common.klog.core.KLogItem;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class KDebugWorker extends KBaseWorker<ErrorLogItem> {
    private DeviceInfo mDeviceMeta;
    /**
     * updateSetting dereferences this, so init must set it before any settings with log-level
     * arrive.
     */
    private LogcatPrinter mStrategy;
    private String mUploadUrl;
    private String mSyncUrl;

    private static KDebugWorker sInstance;

    /**
     * Creates the shared worker on the first call, checking again inside the lock so two racing
     * threads do not each create one.
     */
    public static KDebugWorker getInstance() {
        if (sInstance == null) {
            synchronized (KDebugWorker.class) {
                if (sInstance == null) {
                    sInstance = new KDebugWorker();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String uploadUrl, String configUrl, String uid,
                     String channelId, String version, int versionCode) {
        mDeviceMeta = DeviceInfo.getInstance();
        if (!mDeviceMeta.isInitialized()) {
            mDeviceMeta.init(context, uid, channelId, version, versionCode);
        }

        mUploadUrl = signUploadUrl(uploadUrl);
        mSyncUrl = signSyncUrl(configUrl);

        // Each init call adds one more printer to LogDispatcher; updateSetting only adjusts the
        // most recent one.
        mStrategy = new LogcatPrinter();
        LogDispatcher.addLogger(mStrategy);
    }

    /**
     * Uses the same parameter set as KBaseStatWorker's query, built separately here.
     */
    private String signUploadUrl(String baseUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("v", String.valueOf(mDeviceMeta.channel));
        params.put("op", mDeviceMeta.networkOperator);
        params.put("s", mDeviceMeta.resolution);
        params.put("mc", mDeviceMeta.model);
        params.put("c", mDeviceMeta.channelId);
        params.put("fr", "android");
        params.put("sv", mDeviceMeta.osVersion);
        params.put("aid", "9");
        params.put("av", mDeviceMeta.appId);
        params.put("i", mDeviceMeta.appVersion);
        return baseUrl + "?" + buildParams(params);
    }

    private String signSyncUrl(String baseString) {
        KLogEnvironment environment = KLogEnvironment.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("i", mDeviceMeta.appVersion);
        // uid comes from KLogEnvironment, not from the uid argument, which only reaches
        // DeviceInfo.
        params.put("uid", environment.getUserId());
        return baseString + "?" + buildParams(params);
    }

    @Override
    public int getFileUploadSize() {
        return 1024 * 10;
    }

    @Override
    public int getMaxMemoryCount() {
        // 调试日志必须缓存到磁盘后再上传
        return 0;
    }

    @Override
    public String getFilePrefixString() {
        return "debug";
    }

    @Override
    public String getFileSuffixString() {
        return ".log";
    }

    @Override
    public Class<? extends KLogItem> getItemClass() {
        return ErrorLogItem.class;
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
    protected void updateSetting(JSONObject jObj) throws JSONException {
        // Base settings are applied first. Then log-level, if present, sets the printer threshold
        // in android.util.Log priorities: 5 (WARN) makes warn and error calls upload while debug
        // and info do not.
        super.updateSetting(jObj);

        if (jObj.has("log-level")) {
            int level = jObj.getInt("log-level");
            mStrategy.setMinLevel(level);
        }
    }

    @Override
    public boolean process(ErrorLogItem item) {
        // Same stamping as KBaseStatWorker.process: the session id is read before the count so
        // that a session exists first.
        KLogEnvironment environment = KLogEnvironment.getInstance();

        item.put("l", environment.getNetworkType());
        item.put("paid", environment.getUserId());
        item.put("un", environment.getDeviceId());

        SessionManager sessionManager = SessionManager.getInstance();
        item.put("sid", sessionManager.getSessionId());
        item.put("seq", sessionManager.getSessionCount());
        item.put("t", String.valueOf(System.currentTimeMillis()));
        item.put("ts", sessionManager.getSessionDuration());

        return true;
    }

    @Override
    public Map<String, String> processHeader(String url, byte[] log, byte[] cacheData) {
        Map<String, String> headers = super.processHeader(url, log, cacheData);

        // Same length-based CRC32 as the stat worker: lengths 2048 and 2064 hash the string
        // 2048%2064.
        CRC32 crc = new CRC32();
        crc.update((log.length + "%" + cacheData.length).getBytes());

        headers.put("md5", String.valueOf(crc.getValue()));
        headers.put("length", String.valueOf(log.length));
        return headers;
    }
}
