/*
 * A lazily created singleton stat worker that keeps all of KBaseStatWorker's behaviour and only
 * reports DefaultStatItem as its item class, the type LogDispatcher.stat builds.
 */
package com.baidu.common.klog;

public class KStatWorker extends KBaseStatWorker {
    private static KStatWorker sInstance;

    public static KStatWorker getInstance() {
        if (sInstance == null) {
            synchronized (KStatWorker.class) {
                if (sInstance == null) {
                    sInstance = new KStatWorker();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Class<? extends KBaseStatItem> getItemClass() {
        return DefaultStatItem.class;
    }
}
