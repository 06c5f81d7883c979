/*
 * Configures the shared KBaseWorker pipeline for action and view statistics. init must run first:
 * it sets up the shared DeviceInfo, builds the upload URL from device parameters, starts a
 * background version check that may log an upgrade stat, and puts the same parameter string into
 * NetParams. Each item then passes through process, which stamps network, user, device and session
 * fields, and processHeader adds a checksum and a length header before upload. onResume and
 * onPause feed SessionManager and log a view stat for registered classes.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.klog.core.DeviceInfo;
import com.baidu.common.klog.core.KBaseWorker;
import com.baidu.common.klog.core.KLogEnvironment;
import com.baidu.common.klog.core.KLogPlainFile;
import com.baidu.net.NetParams;
import com.baidu.storage.opertion.StorageFile;
import com.baidu.storage.opertion.StorageOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class KBaseStatWorker extends KBaseWorker<KBaseStatItem> {
    // 该Map记录了每个View是否需要被统计，以及统计名称
    private Map<Class<?>, String> mRegisterViews = new HashMap<>();
    private DeviceInfo mDeviceMeta;
    private String mSyncUrl;
    private String mUploadUrl;

    /**
     * Until this runs, getUploadUrl and getSyncUrl return null.
     */
    public void init(Context context, String statUrl, String configUrl,  String uid,
                     String channelId, String version, int versionCode) {
        mDeviceMeta = DeviceInfo.getInstance();
        // DeviceInfo is a shared singleton, so whichever worker initializes it first fixes uid,
        // channel and version; later calls with other values leave it unchanged.
        if (!mDeviceMeta.isInitialized()) {
            mDeviceMeta.init(context, uid, channelId, version, versionCode);
        }

        // The upload URL is the stat URL plus "?" and the device query; the sync URL is kept bare.
        mUploadUrl = signUploadUrl(statUrl);
        mSyncUrl = configUrl;

        // 检查当前版本号
        checkAppVersion();
        // 把业务参数填充到NetParams中
        NetParams.getInstance().put("ws_params", getUrlParamsString());
    }

    private void checkAppVersion() {
        // Runs off the calling thread, so init returns before the version file is read and the
        // upgrade stat can come after other stats.
        TaskRunner.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                StorageOperation versionFile = new KLogPlainFile(
                        "version",
                        "current",
                        StorageFile.StorageAction.READ
                );
                versionFile.execute();
                // pac keeps the previously stored version, which becomes the upgrade stat's pac
                // parameter.
                String pac = versionFile.getContent();
                // 来自其他版本的升级
                if (!mDeviceMeta.appId.equals(versionFile.getContent())) {
                    // 写入新版本和检测产生升级日志
                    versionFile = new KLogPlainFile(
                            "version",
                            "current",
                            StorageFile.StorageAction.WRITE_FORCE
                    );
                    // Stores the current appId, so the next launch with the same value logs no
                    // upgrade.
                    versionFile.setContent(mDeviceMeta.appId);
                    versionFile.execute();
                    // Goes through LogDispatcher.stat, which drops upgrade, start and shutdown
                    // actions while LogDispatcher's initialized flag is set.
                    LogDispatcher.stat("upgrade", "upgrade", "pac", pac);
                }
                return null;
            }
        });
    }

    /**
     * The same query is used for the upload URL and for NetParams; v is the channel passed through
     * String.valueOf, fr and aid are fixed values, and the rest are DeviceInfo strings.
     */
    private String getUrlParamsString() {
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
        // 拼接参数
        return buildParams(params);
    }

    private String signUploadUrl(String baseString) {
        return baseString + "?" + getUrlParamsString();
    }

    @Override
    public int getFileUploadSize() {
        // Returns 1, where the debug and perf workers return 10240.
        return 1;
    }

    @Override
    public int getMaxMemoryCount() {
        return 0;
    }

    @Override
    public boolean isWifiUploadOnly() {
        return false;
    }

    @Override
    public long getUploadDelay() {
        return 2000;
    }

    @Override
    public long getSaveDelay() {
        // The save delay is half the upload delay.
        return 1000;
    }

    @Override
    public String getFilePrefixString() {
        return "stat";
    }

    @Override
    public String getFileSuffixString() {
        return "prefix";
    }

    /**
     * 统计设置：会话超时时间可配置
     */
    @Override
    protected void updateSetting(JSONObject jObj) throws JSONException {
        // Only sessionTimeout is read, and unlike KDebugWorker the base settings are not applied.
        // The value is in seconds and SessionManager multiplies it by 1000: with 30, a resume more
        // than 30000 ms after the last pause starts a new session.
        if (jObj.has("sessionTimeout")) {
            long timeout = jObj.getLong("sessionTimeout");
            SessionManager.getInstance().setTimeout(timeout);
        }
    }

    @Override
    public Class<? extends KBaseStatItem> getItemClass() {
        return KBaseStatItem.class;
    }

    @Override
    public boolean isMustSuccess() {
        return true;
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
    public boolean process(KBaseStatItem item) {
        // Stamps every stat with environment and session fields and always returns true, so no
        // item is filtered here.
        KLogEnvironment environment = KLogEnvironment.getInstance();

        item.put("l", environment.getNetworkType());
        item.put("paid", environment.getUserId());
        item.put("un", environment.getDeviceId());

        SessionManager sessionManager = SessionManager.getInstance();
        // Reading the id first starts a session if none is running, which also raises seq to at
        // least 1 before getSessionCount reads it.
        item.put("sid", sessionManager.getSessionId());
        item.put("seq", sessionManager.getSessionCount());
        // t is wall-clock milliseconds in decimal, while ts is the session duration in base 36;
        // for example 90000 ms gives 1xg0.
        item.put("t", String.valueOf(System.currentTimeMillis()));
        item.put("ts", sessionManager.getSessionDuration());

        return true;
    }

    @Override
    public Map<String, String> processHeader(String url, byte[] statLogBytes, byte[] encryptStatLog) {
        Map<String, String> headers = super.processHeader(url, statLogBytes, encryptStatLog);

        // The checksum covers only the text "<plain length>%<encrypted length>", not the bytes
        // themselves: lengths 100 and 112 hash the string 100%112. The header is named md5 but
        // carries this CRC32 value in decimal.
        CRC32 crc = new CRC32();
        crc.update((statLogBytes.length + "%" + encryptStatLog.length).getBytes());

        headers.put("md5", String.valueOf(crc.getValue()));
        // length is the unencrypted byte count.
        headers.put("length", String.valueOf(statLogBytes.length));
        return headers;
    }

    /**
     * Every resume reaches SessionManager first, so a view stat sent right after carries the new
     * session if one was just started. Only classes passed to registerView get a view stat, under
     * the name given there.
     */
    public void onResume(Class<?> clazz) {
        SessionManager.getInstance().onResume();
        if (mRegisterViews.containsKey(clazz)) {
            LogDispatcher.stat("view", mRegisterViews.get(clazz));
        }
    }

    /**
     * The class argument is not used; only the pause time is recorded.
     */
    public void onPause(Class<?> clazz) {
        SessionManager.getInstance().onPause();
    }

    /**
     * Registering the same class again replaces its stat name.
     */
    public void registerView(Class<?> clazz, String log) {
        mRegisterViews.put(clazz, log);
    }
}
