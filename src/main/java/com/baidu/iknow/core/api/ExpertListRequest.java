/*
 * Requests one page of the user expertlist endpoint, filtered by city and filter type, and has
 * RxBaseRequest parse the reply into ExpertListV1Model. All four inputs are fixed in the
 * constructor and copied into parameters when createParams runs.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertlist
 *
 */
public class ExpertListRequest extends RxBaseRequest<ExpertListV1Model> {

    private int cityId;

    /**
     * Sent verbatim as "base"; the list requests here pair it with a page size under "rn".
     */
    private String base;

    /**
     * Stored under a descriptive name but sent under the short key "rn".
     */
    private int pageSize;

    private int filterType;

    public ExpertListRequest(int cityId, String base, int pageSize, int filterType) {
        this.cityId = cityId;
        this.base = base;
        this.pageSize = pageSize;
        this.filterType = filterType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Integer fields go through putInt and string fields through putParam; the keys must match
        // what the endpoint reads.
        params.putInt("cityId", cityId);
        params.putParam("base", base);
        params.putInt("rn", pageSize);
        params.putInt("filterType", filterType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
