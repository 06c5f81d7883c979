/*
 * Fetches the topic gatherlist for one integer gather id and parses the reply into
 * GatherListV1Model. ShareHelper.shareGather builds a share link from the same kind of gather id
 * and a GatherListV1Data.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.GatherListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * gatherlist
 *
 */
public class GatherListRequest extends RxBaseRequest<GatherListV1Model> {

    /**
     * The only input, sent as an integer under "gatherId".
     */
    private int gatherId;

    public GatherListRequest(int gatherId) {
        this.gatherId = gatherId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/gatherlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putInt("gatherId", gatherId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
