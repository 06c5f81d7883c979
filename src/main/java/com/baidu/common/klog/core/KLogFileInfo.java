/*
 * Describes one uploadable log file found by KLogFile.listUploadFiles and keeps its directory and
 * storage options so that read can load it later.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.opertion.StorageFile;

class KLogFileInfo {
    private String dir = "";
    private boolean useSdCard = true;
    private boolean mustSucceed = true;
    public String name = "";
    public long length = 0;
    public long lastModified = 0;

    public KLogFileInfo(String dir, boolean useSdCard,
            boolean mustSucceed, String name, long length, long lastModified) {
        this.dir = dir;
        this.useSdCard = useSdCard;
        this.mustSucceed = mustSucceed;
        this.name = name;
        this.length = length;
        this.lastModified = lastModified;
    }

    /**
     * Reads the whole file synchronously and returns null on failure; when mustSucceed is false,
     * the read runs in TRY_SUCCESS mode with 3 retries.
     */
    public String read() {
        KLogPlainFile logFile = new KLogPlainFile(dir, name,
                StorageFile.StorageAction.READ);
        logFile.setUseSdCard(useSdCard);
        if (!mustSucceed) {
            logFile.setOperateType(StorageFile.OperateType.TRY_SUCCESS);
            logFile.setRetryCount(3);
        }
        logFile.execute();
        return logFile.isSuccess() ? logFile.getContent() : null;
    }
}
