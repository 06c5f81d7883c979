/*
 * Response model whose payload is a ChatListV1Data page.
 */
package com.baidu.iknow.core.model;

public class ChatListV1Model extends BaseModel {
    public ChatListV1Data data;
}
