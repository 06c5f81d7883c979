/*
 * Removes a message from a live room through the livemanage delmsginlive path. The message is
 * identified by three strings, the room id, the user id passed as delUserId and the message id,
 * all fixed at construction.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.DelMsgInLiveV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class DelMsgInLiveRequest extends RxBaseRequest<DelMsgInLiveV1Model> {
    private String roomId;
    private String delUserId;
    private String msgId;

    public DelMsgInLiveRequest(String roomId, String delUserId, String msgId) {
        this.roomId = roomId;
        this.delUserId = delUserId;
        this.msgId = msgId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/delmsginlive";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // Keys are added in constructor order, and each uses its field name as the key.
        RequestParams params = new RequestParams();
        params.putParam("roomId", roomId);
        params.putParam("delUserId", delUserId);
        params.putParam("msgId", msgId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
