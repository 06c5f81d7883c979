/*
 * Runnable that, when run, starts a connection attempt by calling internalConnect(false) on the
 * IMConnection it was given.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.internal.IMConnection;

public class ConnectRunnable implements Runnable {

    final IMConnection connection;

    public ConnectRunnable(IMConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.internalConnect(false);
    }

}
