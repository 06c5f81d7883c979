// Stand-in for the wallet/pay SDK's download entry: status 8 done, 16 failed, else running.
package com.baidu.apollon.downloadmanager;

import com.baidu.apollon.download.DownloadInfo;

public class DownloadItem extends DownloadInfo {
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private final long id;
    private int status = STATUS_RUNNING;

    public DownloadItem(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
