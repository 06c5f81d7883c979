// Stand-in for the client update SDK (com.baidu.clientupdate): one download, sent along with
// the SDK's progress and status broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    /** The package the download is for. */
    public String mSourceKey;
    private int progress;
    private DownloadState state = DownloadState.WAITING;

    public Download(String sourceKey) {
        mSourceKey = sourceKey;
    }

    public int getProgress() {
        return progress;
    }

    public DownloadState getState() {
        return state;
    }

    public void update(int progress, DownloadState state) {
        this.progress = progress;
        this.state = state;
    }
}
