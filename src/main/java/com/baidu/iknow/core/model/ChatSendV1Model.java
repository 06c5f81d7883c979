/*
 * Response model whose payload is a ChatSendV1Data send result.
 */
package com.baidu.iknow.core.model;

public class ChatSendV1Model extends BaseModel {
    public ChatSendV1Data data;
}
