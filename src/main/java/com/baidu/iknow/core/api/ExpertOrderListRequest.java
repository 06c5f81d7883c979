/*
 * Requests one page of the user expertorderlist endpoint for a given status and topic type, parsed
 * into ExpertOrderListV1Model. The constructor fixes the paging and filter values, which
 * createParams copies into the request.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertOrderListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertorderlist
 *
 */
public class ExpertOrderListRequest extends RxBaseRequest<ExpertOrderListV1Model> {

    /**
     * Passed through as "base" with no checks.
     */
    private String base;

    /**
     * Sent under the key "rn", not "pageSize".
     */
    private int pageSize;

    /**
     * status and topicType are plain integers whose meaning is set by the server.
     */
    private int status;

    private int topicType;

    public ExpertOrderListRequest(String base, int pageSize, int status, int topicType) {
        this.base = base;
        this.pageSize = pageSize;
        this.status = status;
        this.topicType = topicType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertorderlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Key order here does not matter to the map, but each key string must match the endpoint.
        params.putParam("base", base);
        params.putInt("rn", pageSize);
        params.putInt("status", status);
        params.putInt("topicType", topicType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
