/*
 * Targets the livemuteuser endpoint with a room id and the user id held in delUserId, returning a
 * LiveMuteUserV1Model. Both ids are Strings stored at construction and copied into params by
 * createParams.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.LiveMuteUserV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class LiveMuteUserRequest extends RxBaseRequest<LiveMuteUserV1Model> {

    private String roomId;
    private String delUserId;

    public LiveMuteUserRequest(String roomId, String delUserId) {
        this.roomId = roomId;
        this.delUserId = delUserId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/livemanage/livemuteuser";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // The keys are string literals, so renaming a field does not change its key.
        params.putParam("roomId", roomId);
        params.putParam("delUserId", delUserId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
