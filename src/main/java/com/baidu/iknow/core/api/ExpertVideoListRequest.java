/*
 * Requests one page of an expert's videos from the user expertvideolist endpoint and has
 * RxBaseRequest parse the reply into ExpertVideoListV1Model. Paging values and the expert id come
 * from the constructor.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertVideoListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertvideolist
 *
 */
public class ExpertVideoListRequest extends RxBaseRequest<ExpertVideoListV1Model> {

    private String base;

    private int pageSize;

    /**
     * Kept as a string and sent through putParam, unlike the integer paging size.
     */
    private String expertId;

    public ExpertVideoListRequest(String base, int pageSize, String expertId) {
        this.base = base;
        this.pageSize = pageSize;
        this.expertId = expertId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertvideolist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("base", base);
        // The page size goes out under "rn", the same key the other list requests here use.
        params.putInt("rn", pageSize);
        // Identifies whose videos to list.
        params.putParam("expertId", expertId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
