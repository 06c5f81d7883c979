/*
 * Home search: base, query and rn from the constructor go out through createParams to the home
 * search path, and RxBaseRequest maps the reply to a SearchV2Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.SearchV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 首页-搜索
 */
public class SearchRequest extends RxBaseRequest<SearchV2Model> {

    private String base;
    private String query;
    private int rn;

    /**
     * Stored as given; query is not trimmed.
     */
    public SearchRequest(String base, String query, int rn) {
        this.base = base;
        this.query = query;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/home/search";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * Parameters match QuestionSearchRequest key for key; only the path and the result model
     * differ.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("base", base);
        requestParams.putParam("query", query);
        requestParams.putInt("rn", rn);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
