/*
 * Requests the mytopicorderlistwithstatus endpoint, sending base, rn and an int status, and
 * returns a MyTopicOrderListWithStatusV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyTopicOrderListWithStatusV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyTopicOrderListWithStatusRequest extends RxBaseRequest<MyTopicOrderListWithStatusV1Model> {

    private String base;
    private int rn;
    private int status;

    /**
     * Argument order is base, rn, status; rn and status are both ints, so swapping them compiles
     * and puts each value under the other key.
     */
    public MyTopicOrderListWithStatusRequest(String base, int rn, int status) {
        this.base = base;
        this.rn = rn;
        this.status = status;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/mytopicorderlistwithstatus";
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
        params.putInt("status", status);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
