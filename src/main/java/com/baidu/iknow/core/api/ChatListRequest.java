/*
 * Asks the chat chatlist path for a batch of messages from one conversation, identified by peer
 * uid, chat id and order id, with a direction and a count that the caller chooses. The values are
 * fixed at construction and copied into a fresh parameter set on each createParams call.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ChatListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 消息列表获取接口
 */
public class ChatListRequest extends RxBaseRequest<ChatListV1Model> {

    /** 用户uid */
    private String toUid;
    /** 聊天id */
    private String chatId;
    /** 消息获取方向 */
    private int direction;
    /** 获取数量 */
    private int rowNumber;
    /** 订单id */
    private String orderId;


    public ChatListRequest(String toUid, String chatId, int direction, int rowNumber, String orderId) {
        this.toUid = toUid;
        this.chatId = chatId;
        this.direction = direction;
        this.rowNumber = rowNumber;
        this.orderId = orderId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/chat/chatlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("toUid",toUid);
        params.putParam("chatId",chatId);
        params.putInt("direction", direction);
        // The count is sent under the short key rn, not rowNumber, so keep this wire name if the
        // field is renamed.
        params.putInt("rn", rowNumber);
        params.putParam("orderId", orderId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
