// Stand-in for the IM SDK's ILiveMsgReceiveListener (com.baidu.android.imsdk, not served by Maven
// Central): receives a studio's messages as a JSON array of {msgid, contacter, content}.
package com.baidu.android.imsdk.mcast;

public interface ILiveMsgReceiveListener {

    void onReceiveMessage(int status, String msgs);
}
