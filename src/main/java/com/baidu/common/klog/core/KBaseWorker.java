/*
 * Base class for one log channel. Subclasses name the item type, the upload URL and the file
 * naming, and the worker owns a KLogFile that buffers items in memory, flushes them to a "Writing"
 * file, renames that file for upload and deletes the files that were sent. addLog fills the
 * buffer, checkToWriteLog flushes it, renameAndUploadFileAsync hands pending files to
 * KLogUploader, and uploadSuccess removes the files that were sent or rejected. processItem and
 * buildParams turn buffered lines into the upload body, and sync can pull settings from a server.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.common.klog.a.HttpRequest;
import com.baidu.common.klog.a.HttpRequester;
import com.baidu.common.klog.a.HttpResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class KBaseWorker<T extends KLogItem> implements Serializable {

    public static final String DEFAULT_LOG_DIR = "klog";
    /**
     * Five minutes in milliseconds, which is 300000.
     */
    protected static final long UPLOAD_INTERVAL = 5 * 60 * 1000;
    protected static final int DATA_SIZE_KB = 1024;
    protected static final int DATA_SIZE_MB = 1024 * 1024;
    protected static final int DEFAULT_MEMORY_COUNT = 10;
    /**
     * 10 * 1024 = 10240 bytes of flushed data before canUploadFile reports true; if
     * getFileUploadSize returns 0, checkToWriteLog stops flushing.
     */
    protected static final int DEFAULT_FILE_UPLOAD_SIZE = 10 * 1024;
    protected static final int MAX_FILE_EXCEPTION_COUNT = 5;

    /**
     * Read by KLogFile.canUpload: while this is true, an upload starts only when the network type
     * is "wifi".
     */
    protected boolean mIsWifiUploadOnly = true;
    
    /**
     * The constructor calls overridable getters, so subclass overrides run before the subclass's
     * own fields are set and should return constants. mKLogFile already exists at this point
     * because field initializers run before the constructor body.
     */
    public KBaseWorker() {
        mKLogFile.mustSucceed = isMustSuccess();
        mKLogFile.useSdCard = isUseSdCard();
        mKLogFile.logDir = getLogDir();
        mKLogFile.filePrefix = getFilePrefixString();
        mKLogFile.fileSuffix = getFileSuffixString();
    }

    public void IntervalExecutor() {

    }

    public abstract Class<? extends KLogItem> getItemClass();

    public abstract String getUploadUrl();

    public abstract String getFilePrefixString();

    public abstract String getFileSuffixString();

    public int getFileUploadSize() {
        return DEFAULT_FILE_UPLOAD_SIZE;
    }

    /**
     * Both lists are deleted synchronously in one task. The upload time moves forward only when at
     * least one file succeeded, so a result with only invalid files leaves the timer unchanged.
     */
    public void uploadSuccess(ArrayList<KLogFileInfo> uploadSuccessFileInfos,
            ArrayList<KLogFileInfo> failedInvalidFileInfos) {
        boolean bFileSuccess = (uploadSuccessFileInfos != null && uploadSuccessFileInfos
                .size() != 0);
        boolean bFileInvalid = (failedInvalidFileInfos != null && failedInvalidFileInfos
                .size() != 0);
        if (bFileSuccess || bFileInvalid) {
            ArrayList<String> files = new ArrayList<String>();
            if (uploadSuccessFileInfos != null) {
                for (KLogFileInfo fileInfo : uploadSuccessFileInfos) {
                    files.add(fileInfo.name);
                }
            }
            if (failedInvalidFileInfos != null) {
                for (KLogFileInfo fileInfo : failedInvalidFileInfos) {
                    files.add(fileInfo.name);
                }
            }
            if (files.size() > 0) {
                mKLogFile.deleteFiles(files);
            }
        }
        if (bFileSuccess) {
            setLatestUploadTime(System.currentTimeMillis());
        }
    }

    public String getLogDir() {
        return DEFAULT_LOG_DIR;
    }

    private long mLatestUploadTime = 0;

    public final long getLatestUploadTime() {
        return mLatestUploadTime;
    }

    public final void setLatestUploadTime(long uploadTime) {
        mLatestUploadTime = uploadTime;
    }

    private long mUploadInterval = UPLOAD_INTERVAL;

    public long getUploadInterval() {
        return mUploadInterval;
    }

    private KLogFile mKLogFile = new KLogFile();

    /**
     * Items that process rejects are dropped and never reach the buffer.
     */
    final void addLog(T baseItem) {
        if (process(baseItem)) {
            mKLogFile.append(baseItem);
        }
    }

    /**
     * Returns null when the buffer is empty or was never created, and clears the buffer, so each
     * call consumes the buffered items.
     */
    final List<KLogKvCache> toKvCacheList() {
        List<KLogKvCache> kvList = KLogKvCache.parseList(mKLogFile
                        .getContent());
        mKLogFile.clear();
        return kvList;
    }

    /**
     * With the default limit, the tenth buffered item makes this true.
     */
    final boolean canRefreshFile() {
        return mKLogFile.getCount() >= getMaxMemoryCount();
    }

    final boolean canUploadFile() {
        return mKLogFile.pendingBytes >= getFileUploadSize();
    }

    /**
     * Runs only when getSyncUrl returns a non-empty URL, and the default returns null. A null
     * response, a status other than 200 or invalid JSON leaves the settings unchanged.
     */
    final void sync() {
        String url = getSyncUrl();
        if (!TextUtils.isEmpty(url)) {
            HttpResponse response = HttpRequester.send(new HttpRequest.Builder()
                    .setUrl(url).setMethod("GET").build());
            if (response != null
                    && response.getCode() == HttpURLConnection.HTTP_OK) {
                JSONObject data = null;
                try {
                    data = new JSONObject(new String(response.getBody()));
                    updateSetting(data);
                } catch (JSONException e) {

                }
            }
        }
    }

    public HashMap<String, String> getUpdateExtra() {
        return null;
    }

    protected void updateSetting(JSONObject data) throws JSONException {
    }

    public String getSyncUrl() {
        return null;
    }

    public final ArrayList<KLogFileInfo> getAllLogFiles() {
        return mKLogFile != null ? mKLogFile.listUploadFiles() : null;
    }

    public final void renameAndUploadFileAsync() {
        if (mKLogFile != null) {
            mKLogFile.uploadPendingFiles(this);
        }
    }

    /**
     * Flushes only while the file layer has failed no more than getMaxFileExceptionCount times (5
     * by default) since its last successful write, and only when the upload size is not zero.
     */
    public final void checkToWriteLog(boolean bForce,
            KLogFile.ResultCallback callBack) {
        if (mKLogFile.getFailCount() <= getMaxFileExceptionCount()
                && getFileUploadSize() != 0) {
            if (checkLogFileSystem() || bForce) {
                mKLogFile.flush(callBack);
            }
        }
    }

    public int getMaxFileExceptionCount() {
        return MAX_FILE_EXCEPTION_COUNT;
    }

    public final boolean checkLogFileSystem() {
        return mKLogFile.getFailCount() <= getMaxFileExceptionCount();
    }

    public boolean isWifiUploadOnly() {
        return mIsWifiUploadOnly;
    }

    public boolean isWifiWrite() {
        return false;
    }

    public abstract boolean isMustSuccess();

    public int getMaxMemoryCount() {
        return DEFAULT_MEMORY_COUNT;
    }

    public boolean isUseSdCard() {
        return true;
    }

    public long getUploadDelay() {
        return 10000;
    }

    public long getSaveDelay() {
        return 3000;
    }
    
    public boolean process(T baseItem) {
        return true;
    }

    public String getSignUrl(byte[] data, byte[] kData) {
       return getUploadUrl();
    }

    /**
     * Each cache becomes one line of key=value pairs joined by '&'. A fresh map is used for each
     * line, so a repeated key keeps its last value, and pair order follows HashMap iteration
     * rather than the original order. The text is encoded with the platform default charset.
     */
    public byte[] processItem(List<KLogKvCache> kvCacheList) {
        Map<String, String> map = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        for (KLogKvCache cache : kvCacheList) {
            for (BasicNameValuePair nameValuePair : cache) {
                map.put(nameValuePair.getName(), nameValuePair.getValue());
            }
            String params = buildParams(map);
            sb.append(params).append("\n");
            map.clear();
        }
        return sb.toString().getBytes();
    }

    /**
     * Always returns a new map that holds only Content-Encoding: gzip.
     */
    public Map<String, String> processHeader(String signature, byte[] data, byte[] kData) {
        Map<String, String> httpHeaders = new HashMap<String, String>();
        httpHeaders.put("Content-Encoding", "gzip");
        return httpHeaders;
    }

    /**
     * Entries with null values are skipped and values are URL-encoded as UTF-8, so {a="x y",
     * b=null} yields "a=x+y". The trailing '&' is removed, and an empty map yields "".
     */
    protected final String buildParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    builder.append("&");
                }
            }

            if (builder.length() != 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
