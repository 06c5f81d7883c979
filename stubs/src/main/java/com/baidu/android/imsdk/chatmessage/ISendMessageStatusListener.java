// Stand-in for the IM SDK's ISendMessageStatusListener (com.baidu.android.imsdk, not served by Maven
// Central): status 0 is sent.
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

public interface ISendMessageStatusListener {

    void onSendStatus(int status, ChatMsg msg);

    void onSendProgress(int progress, ChatMsg msg);
}
