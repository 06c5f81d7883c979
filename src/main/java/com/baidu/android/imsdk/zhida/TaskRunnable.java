/*
 * Runs one TaskManager task on a worker. It calls the task's work method, then removes the task
 * from the manager's task list and posts a message to the manager's handler.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Message;

import com.baidu.android.imsdk.group.TaskManager;
import com.baidu.android.imsdk.utils.LogUtils;

/**
 * TaskManager处理请求的runable
 *
 */
public class TaskRunnable implements Runnable {

    final TaskManager         manager;
    final TaskManager.Task    task;
    
    public TaskRunnable(TaskManager manager, TaskManager.Task task) {
        this.manager              = manager;
        this.task                 = task;
    }
    
    @Override
    public void run() {
        // Exceptions from the task are only logged, so the removal and the message always follow.
        try {
            task.work();
        }catch (Exception e) {
            LogUtils.e(TaskManager.getTag(), "request work excepation", e);
        }
        
        // The removal locks the shared list so it is serialized with other code that synchronizes
        // on the same list.
        synchronized(TaskManager.getTaskList(manager)) {
            TaskManager.getTaskList(manager).remove(task);
        }
        Message m = TaskManager.getHandler(manager).obtainMessage();
        TaskManager.getHandler(manager).sendMessage(m);
    }
}
