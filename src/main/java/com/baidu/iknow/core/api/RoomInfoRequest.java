/*
 * Fetches room information for one roomId from the live roominfo path; RxBaseRequest maps the
 * reply to a RoomInfoV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.RoomInfoV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-原声直播间-直播间信息
 */
public class RoomInfoRequest extends RxBaseRequest<RoomInfoV1Model> {

    private String roomId;

    public RoomInfoRequest(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/live/roominfo";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * roomId is the sole parameter, sent as a string; the livemanage start and stop requests send
     * the same key the same way.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("roomId", roomId);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
