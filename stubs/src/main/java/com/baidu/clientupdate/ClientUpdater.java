// Stand-in for the client update SDK (com.baidu.clientupdate): there is no update server, so a
// check answers that the running version is the latest, and a download has nothing to fetch and
// reports itself finished at once through the SDK's status broadcast.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

public class ClientUpdater {

    public static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";

    private static ClientUpdater instance;

    private final Context context;
    private String osName;
    private String from;
    private String typeId;
    private boolean useCfg;
    private volatile boolean autoCheckCancelled;

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater(context);
        }
        return instance;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUseCFG(boolean useCfg) {
        this.useCfg = useCfg;
    }

    public void checkUpdate(IClientUpdaterCallback callback) {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = "0";
        callback.onCompleted(info, new RuleInfo());
    }

    public void cancelAutoCheckUpdate() {
        autoCheckCancelled = true;
    }

    public void startDownload(ClientUpdateInfo info, String savePath) {
        finishDownload();
    }

    public void startPatchDownload(ClientUpdateInfo info, String savePath) {
        finishDownload();
    }

    private void finishDownload() {
        Download download = new Download(context.getPackageName());
        download.update(100, DownloadState.FINISH);
        Intent intent = new Intent(ACTION_STATUS_CHANGE);
        intent.putExtra("download", download);
        context.sendBroadcast(intent);
    }
}
