/*
 * Searches experts for one question. The question id, base, query text and rn set in the
 * constructor are turned into parameters by createParams, and RxBaseRequest maps the reply to a
 * QuestionExpertSearchV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionExpertSearchV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-问题详情-求认证达人-搜索
 */
public class QuestionExpertSearchRequest extends RxBaseRequest<QuestionExpertSearchV1Model> {

    private String questionId;
    private String base;
    private String query;
    private int rn;

    /**
     * Arguments are stored unchanged.
     */
    public QuestionExpertSearchRequest(String questionId, String base, String query, int rn) {
        this.questionId = questionId;
        this.base = base;
        this.query = query;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/expertsearch";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("questionId", questionId);
        requestParams.putParam("base", base);
        // The query text is put in as given, with no trimming or empty check made here.
        requestParams.putParam("query", query);
        requestParams.putInt("rn", rn);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
