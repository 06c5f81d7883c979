/*
 * Send result holding the new chat id and its creation time.
 */
package com.baidu.iknow.core.model;

public class ChatSendV1Data {
    public String chatId;
    public long createTime;
}
