/*
 * Sends one questionId to the question paysuccess path and yields a QuestionPaySuccessV1Model
 * through RxBaseRequest.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionPaySuccessV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionPaySuccessRequest extends RxBaseRequest<QuestionPaySuccessV1Model> {

    private String questionId;

    public QuestionPaySuccessRequest(String questionId) {
        this.questionId = questionId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/paysuccess";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * questionId is the only parameter; it is put in as a string with no check, so a null id
     * reaches RequestParams unchanged.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("questionId", questionId);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
