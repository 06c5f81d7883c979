/*
 * Requests one page of the home feedlist endpoint and has RxBaseRequest parse the reply into
 * FeedListV1Model, using the same base and rn pair as the other list requests here.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.FeedListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * feedlist
 *
 */
public class FeedListRequest extends RxBaseRequest<FeedListV1Model> {

    private String base;

    /**
     * Number of items requested, sent under "rn".
     */
    private int pageSize;

    public FeedListRequest(String base, int pageSize) {
        this.base = base;
        this.pageSize = pageSize;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/home/feedlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // base is sent even when null or empty; this class adds no special first-page handling.
        params.putParam("base", base);
        params.putInt("rn", pageSize);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
