/*
 * Sends an answer id and answer text to the answerpatch endpoint and returns a
 * QuestionAnswerPatchV1Model. Unlike the answer add request, it is keyed by answer id rather than
 * question id.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionAnswerPatchV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionAnswerPatchRequest extends RxBaseRequest<QuestionAnswerPatchV1Model> {

    private String answerId;
    private String answer;

    /**
     * Both values are Strings taken in the order answerId then answer, and neither is checked for
     * null or empty.
     */
    public QuestionAnswerPatchRequest(String answerId, String answer) {
        this.answerId = answerId;
        this.answer = answer;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/answerpatch";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("answerId", answerId);
        params.putParam("answer", answer);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
