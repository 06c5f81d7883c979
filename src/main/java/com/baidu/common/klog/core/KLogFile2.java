/*
 * Storage file type for log data whose files live under "klog/" plus the app id from
 * KLogEnvironment, giving each app id its own directory. Before init sets the id, the path reads
 * "klog/null".
 */
package com.baidu.common.klog.core;

import com.baidu.storage.opertion.StorageFile;

public class KLogFile2 extends StorageFile {
    public KLogFile2(String blockName, String type, StorageFile.StorageAction action) {
        super(blockName, type, action);
    }

    public KLogFile2(String blockName, String uniqueString, String type, String extension, StorageFile.StorageAction action) {
        super(blockName, uniqueString, type, extension, action);
    }

    @Override
    public String getDirectoryName() {
        // Reads the app id on every call, so the directory follows whatever id KLogEnvironment
        // holds at that moment.
        return "klog/" + KLogEnvironment.getInstance().getAppId();
    }
}
