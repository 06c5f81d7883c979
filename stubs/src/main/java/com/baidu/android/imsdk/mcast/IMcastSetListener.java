// Stand-in for the IM SDK's IMcastSetListener (com.baidu.android.imsdk, not served by Maven
// Central): the result of joining or leaving a studio (0 is success).
package com.baidu.android.imsdk.mcast;

public interface IMcastSetListener {

    void onResult(int status, long chatId);
}
