// Stand-in for the wallet/pay SDK's download progress.
package com.baidu.apollon.download;

public class DownloadInfo {
    protected long downloadedBytes;
    protected long totalBytes;
    protected long speed;

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getSpeed() {
        return speed;
    }
}
