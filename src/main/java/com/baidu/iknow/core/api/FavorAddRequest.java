/*
 * Adds one target to favorites through the favor add endpoint, parsed into FavorAddV1Model. It
 * sends the same two parameters as FavorDelRequest and differs only in path and response type.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.FavorAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class FavorAddRequest extends RxBaseRequest<FavorAddV1Model> {

    private String targetId;

    /**
     * Integer kind of target, sent with targetId so the server can tell which item is meant.
     */
    private int targetType;

    public FavorAddRequest(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/favor/add";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // The string id uses putParam and the integer type uses putInt.
        params.putParam("targetId", targetId);
        params.putInt("targetType", targetType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
