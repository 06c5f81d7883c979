/*
 * Sends one questionId to the question refund path, with RxBaseRequest mapping the reply to a
 * QuestionRefundV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionRefundV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-问题详情-退款
 */
public class QuestionRefundRequest extends RxBaseRequest<QuestionRefundV1Model> {

    private String questionId;

    /**
     * The id is kept as given and read only when createParams runs, so it is the value sent every
     * time this request builds its parameters.
     */
    public QuestionRefundRequest(String questionId) {
        this.questionId = questionId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/refund";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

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
