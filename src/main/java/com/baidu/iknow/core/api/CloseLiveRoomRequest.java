/*
 * Closes a live room by sending its roomId to the livemanage closeliveroom path. The id is set
 * once in the constructor and is the only parameter sent.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.CloseLiveRoomV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class CloseLiveRoomRequest extends RxBaseRequest<CloseLiveRoomV1Model> {
    /**
     * Target room; no setter exists, so it stays as constructed.
     */
    private String roomId;

    public CloseLiveRoomRequest(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/closeliveroom";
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
