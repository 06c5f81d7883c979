package com.baidu.iknow.core.model;

/**
 * Send result carrying the chatId returned by the server.
 */
public class SendV1Data {

    public String chatId;

}
