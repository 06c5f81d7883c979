/*
 * Posts a notice to a live room. roomId, userName and content from the constructor are sent by
 * createParams to the livemanage sendlivenotice path, and RxBaseRequest yields a
 * SendLiveNoticeV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.SendLiveNoticeV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-原声直播间-发布公告
 */
public class SendLiveNoticeRequest extends RxBaseRequest<SendLiveNoticeV1Model> {

    private String roomId;
    private String userName;
    private String content;

    /**
     * Arguments are stored unchanged.
     */
    public SendLiveNoticeRequest(String roomId, String userName, String content) {
        this.roomId = roomId;
        this.userName = userName;
        this.content = content;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/sendlivenotice";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * All three values go out as strings under their field names; content is passed as given, with
     * no length or empty check here.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("roomId", roomId);
        requestParams.putParam("userName", userName);
        requestParams.putParam("content", content);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
