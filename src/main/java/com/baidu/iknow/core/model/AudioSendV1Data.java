/*
 * Send result holding an audio id, a creation time and a chat id.
 */
package com.baidu.iknow.core.model;

public class AudioSendV1Data {
    public String audioId;
    public long createTime;
    public String chatId;
}
