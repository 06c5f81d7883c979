/*
 * Removes one target from favorites through the favor del endpoint and parses the reply into
 * FavorDelV1Model. Its parameters mirror FavorAddRequest, so a target added with one pair of
 * values is removed with the same pair.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.FavorDelV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * favordel
 *
 */
public class FavorDelRequest extends RxBaseRequest<FavorDelV1Model> {

    /**
     * Must equal the id used when the favorite was added.
     */
    private String targetId;

    private int targetType;

    public FavorDelRequest(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/favor/del";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("targetId", targetId);
        // Same key names as the add request, which keeps the two calls symmetric.
        params.putInt("targetType", targetType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
