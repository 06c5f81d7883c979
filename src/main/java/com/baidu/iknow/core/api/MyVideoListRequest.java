/*
 * Requests the user myvideolist endpoint with base and rn and returns a MyVideoListV1Model; it has
 * the same fields as the other user list requests.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyVideoListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyVideoListRequest extends RxBaseRequest<MyVideoListV1Model> {

    private String base;
    private int rn;

    public MyVideoListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/myvideolist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // Keys are literal strings matching the field names; renaming a field does not rename its
        // key.
        params.putParam("base", base);
        params.putInt("rn", rn);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
