/*
 * Requests the user mylivelist endpoint and returns a MyLiveListV1Model, with the same base and rn
 * pair as the other user list requests.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyLiveListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyLiveListRequest extends RxBaseRequest<MyLiveListV1Model> {

    private String base;
    private int rn;

    /**
     * Values are stored without checks; a null base or a negative rn is passed to the params as
     * is.
     */
    public MyLiveListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/mylivelist";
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
