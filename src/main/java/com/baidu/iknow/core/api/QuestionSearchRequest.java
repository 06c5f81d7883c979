/*
 * Searches questions on the home questionsearch path with base, query and rn from the constructor.
 * createParams sends the first two as strings and rn as an int, and RxBaseRequest returns a
 * QuestionSearchV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionSearchV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-问题搜索
 */
public class QuestionSearchRequest extends RxBaseRequest<QuestionSearchV1Model> {

    private String base;
    private String query;
    private int rn;

    public QuestionSearchRequest(String base, String query, int rn) {
        this.base = base;
        this.query = query;
        this.rn = rn;
    }

    /**
     * The path sits under home rather than question, unlike the other question requests here.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/home/questionsearch";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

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
