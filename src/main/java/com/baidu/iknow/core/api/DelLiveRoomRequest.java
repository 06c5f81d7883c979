/*
 * Deletes a live room. The roomId given to the constructor is sent as the only parameter to the
 * livemanage delliveroom path, and the reply is typed as DelLiveRoomV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.DelLiveRoomV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class DelLiveRoomRequest extends RxBaseRequest<DelLiveRoomV1Model> {
    /**
     * No setter exists, so one instance always targets the same room.
     */
    private String roomId;

    public DelLiveRoomRequest(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/delliveroom";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("roomId", roomId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
