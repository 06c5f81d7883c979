/*
 * Receives the result of an asynchronous connect-URL lookup and either gives up on the connection
 * or starts one connect thread. An errCode of -1 sets the connection status to 3, clears the
 * shared connecting flag and runs disconnect handling. Any other code starts a thread named
 * IM-IMService-connect that runs a ConnectTask for domainUrl.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.internal.IMConnection;
import com.baidu.android.imsdk.internal.IMUrlProvider;
import com.baidu.android.imsdk.utils.LogUtils;

public class ConnectUrlListener implements IMUrlProvider.IGetUrlAsyncListener {

    final IMConnection connection;
    final boolean secure;
    
    public ConnectUrlListener(IMConnection connection,boolean secure) {
        this.connection = connection;
        this.secure = secure;
    }
    
    @Override
    public void onGetUrlAsncResult(int errCode, String airDomainUrl, String domainUrl) {
        LogUtils.d("IMConnection", "-----try to connect ip:" + domainUrl);
        
        if (errCode == -1) {
            IMConnection.setStatus(connection, 3);
            IMConnection.setConnecting(false);
            IMConnection.handleDisconnect(connection);
        } else {
            // Each attempt gets a fresh id by incrementing connection.connectId before the task is
            // built.
            final Thread connectThread = new Thread(connection.new ConnectTask(secure, domainUrl,Integer.valueOf(
                    connection.connectId.incrementAndGet())));
            connectThread.setName("IM-IMService-connect");
            connectThread.start();
        }
    }

}
