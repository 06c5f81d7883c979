/*
 * Sends one roomId to the livemanage stopliveroom path, yielding a StopLiveRoomV1Model through
 * RxBaseRequest.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.StopLiveRoomV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-原声直播间-停止直播
 */
public class StopLiveRoomRequest extends RxBaseRequest<StopLiveRoomV1Model> {

    private String roomId;

    /**
     * The id is kept as given and read only by createParams.
     */
    public StopLiveRoomRequest(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The path ends in stopliveroom, while the matching start request uses startlive; the two
     * names are not symmetric.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/stopliveroom";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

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
