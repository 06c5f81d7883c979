/*
 * Resumes a live room by posting its roomId to the livemanage continueliveroom path. It has the
 * same shape as the close and delete room requests and differs from them only in path and model
 * type.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ContinueLiveRoomV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ContinueLiveRoomRequest extends RxBaseRequest<ContinueLiveRoomV1Model> {
    /**
     * Set only by the constructor and read by createParams.
     */
    private String roomId;

    public ContinueLiveRoomRequest(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/continueliveroom";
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
