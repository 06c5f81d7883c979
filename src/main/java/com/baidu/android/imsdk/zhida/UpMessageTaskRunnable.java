/*
 * Runs one UpMessageManager task. It marks the manager as working, calls the task's work method,
 * logs completion and posts a message to the manager's handler.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Message;

import com.baidu.android.imsdk.mcast.UpMessageManager;
import com.baidu.android.imsdk.utils.LogUtils;

public class UpMessageTaskRunnable implements Runnable {

    final UpMessageManager         manager;
    final UpMessageManager.Task    task;

    public UpMessageTaskRunnable(UpMessageManager manager, UpMessageManager.Task task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        UpMessageManager.setWorking(manager, true);
        try {
            task.work();
        } catch (Exception e) {
            // The working flag is cleared here only when the task throws. After a normal run it
            // stays set by this method.
            UpMessageManager.setWorking(manager, false);
            LogUtils.e(UpMessageManager.getTag(), "request work excepation", e);
        }
        LogUtils.d(UpMessageManager.getTag(), "FXF  finish a work task ");
        Message m = UpMessageManager.getHandler(manager).obtainMessage();
        UpMessageManager.getHandler(manager).sendMessage(m);
    }
}
