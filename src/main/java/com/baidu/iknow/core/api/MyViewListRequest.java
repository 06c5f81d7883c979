/*
 * Requests the user myviewlist endpoint with base and rn, giving a MyViewListV1Model; both are set
 * once in the constructor.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyViewListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyViewListRequest extends RxBaseRequest<MyViewListV1Model> {

    private String base;
    private int rn;

    public MyViewListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/myviewlist";
    }

    /**
     * Returns the same constant 1 as the other request classes alongside it.
     */
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // A new RequestParams per call means changes a caller makes to one returned object do not
        // carry into the next.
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
