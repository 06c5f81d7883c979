// Stand-in for the IM SDK's ChatMsg (com.baidu.android.imsdk, not served by Maven Central): a message
// with its id, sender, time and content.
package com.baidu.android.imsdk.chatmessage.messages;

public abstract class ChatMsg {

    private long msgId;
    private String fromUser;
    private long time;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The message's content as the JSON text that receivers get. */
    public abstract String getContent();
}
