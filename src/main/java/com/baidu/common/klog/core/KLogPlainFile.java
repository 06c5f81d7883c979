/*
 * Storage operation whose files share the "klog/<app id>" directory, with the id read from
 * KLogEnvironment on every call.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.opertion.StorageFile;
import com.baidu.storage.opertion.StorageOperation;

public class KLogPlainFile extends StorageOperation {

    public KLogPlainFile(String blockName, String type, StorageFile.StorageAction action) {
        super(blockName, type, action);
    }

    @Override
    public String getDirectoryName() {
        return "klog/" + KLogEnvironment.getInstance().getAppId();
    }
}
