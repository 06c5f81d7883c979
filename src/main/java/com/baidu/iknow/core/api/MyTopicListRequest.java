/*
 * Requests the user mytopiclist endpoint with base and rn and produces a MyTopicListV1Model; the
 * fields are never changed after the constructor.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyTopicListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyTopicListRequest extends RxBaseRequest<MyTopicListV1Model> {

    private String base;
    private int rn;

    public MyTopicListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        // The URL is rebuilt from AppConfig.getHost() on each call, so the path is the only part
        // fixed in this class.
        return AppConfig.getHost() + "/capi/user/mytopiclist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("base", base);
        params.putInt("rn", rn);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
