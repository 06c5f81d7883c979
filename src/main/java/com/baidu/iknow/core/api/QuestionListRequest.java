/*
 * Takes only base and rn and sends them from createParams as a string and an int to the
 * question-list path; RxBaseRequest yields a QuestionListV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionListRequest extends RxBaseRequest<QuestionListV1Model> {

    private String base;
    private int rn;

    public QuestionListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    /**
     * The path is appended straight to AppConfig.getHost() with no separator added, so its leading
     * slash is the only one between host and path.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/questionlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("base", base);
        requestParams.putInt("rn", rn);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
