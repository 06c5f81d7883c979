/*
 * Sends answer text for a question id to the answeradd endpoint and returns a
 * QuestionAnswerAddV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionAnswerAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionAnswerAddRequest extends RxBaseRequest<QuestionAnswerAddV1Model> {

    private String questionId;
    private String answer;

    /**
     * Both arguments are Strings, question id first and answer text second; swapping them compiles
     * and puts each under the other key.
     */
    public QuestionAnswerAddRequest(String questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/answeradd";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        // No trimming or length check is applied to the answer text in this class.
        params.putParam("answer", answer);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
