/*
 * Requests the user myarticlelist endpoint with a base string and rn, returning a
 * MyArticleListV1Model; both values are fixed at construction.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyArticleListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyArticleListRequest extends RxBaseRequest<MyArticleListV1Model> {

    private String base;
    private int rn;

    public MyArticleListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        // The path is appended to AppConfig.getHost() on each call, so no URL is stored in the
        // instance.
        return AppConfig.getHost() + "/capi/user/myarticlelist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // Each call builds a fresh object holding the base and rn entries.
        params.putParam("base", base);
        params.putInt("rn", rn);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
