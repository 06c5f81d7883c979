/*
 * Sends a text chat message to another user for an order through the chat chatsend path. The four
 * constructor values become four form parameters, with cType sent as an int, and the reply is
 * typed as ChatSendV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ChatSendV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 消息发送接口
 */
public class ChatSendRequest extends RxBaseRequest<ChatSendV1Model> {

    /** 用户uid */
    private String toUid;
    /** 消息内容 */
    private String content;
    /** 订单类型 */
    private int cType;
    /** 订单ID */
    private String orderId;


    public ChatSendRequest(String toUid, String content, int cType, String orderId) {
        this.toUid = toUid;
        this.content = content;
        this.cType = cType;
        this.orderId = orderId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/chat/chatsend";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // A new RequestParams is built on every call, so repeated calls give independent parameter
        // sets holding the same values.
        RequestParams params = new RequestParams();
        params.putParam("toUid",toUid);
        params.putParam("content",content);
        params.putInt("cType", cType);
        params.putParam("orderId", orderId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
