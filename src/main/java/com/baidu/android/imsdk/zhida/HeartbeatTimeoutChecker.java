/*
 * Checks once, when run, whether more than 60000 ms (one minute) have passed since the
 * connection's last heartbeat; if so it runs disconnect handling, otherwise it only logs.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.internal.IMConnection;
import com.baidu.android.imsdk.utils.LogUtils;

public class HeartbeatTimeoutChecker implements Runnable {

    final IMConnection connection;

    public HeartbeatTimeoutChecker(IMConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        long current = System.currentTimeMillis();
        // The comparison is strictly greater: 60000 ms elapsed still passes the check, while 60001
        // ms triggers a disconnect.
        if (current - IMConnection.getLastHeartbeatTime(connection) > 60000) {
            LogUtils.i("IMConnection", " -- Socket heartbeat timeout !! --");
            IMConnection.handleDisconnect(connection);
        } else {
            LogUtils.i("IMConnection", " -- Socket heartbeat check ok !! --");
        }
    }
    
}
