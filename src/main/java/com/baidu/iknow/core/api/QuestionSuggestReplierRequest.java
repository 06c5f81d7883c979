/*
 * Sends a question id together with the question text to the suggestreplier path; RxBaseRequest
 * maps the reply to a QuestionSuggestReplierV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionSuggestReplierV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-问题详情-推荐回答
 */
public class QuestionSuggestReplierRequest extends RxBaseRequest<QuestionSuggestReplierV1Model> {

    private String questionId;
    private String question;

    /**
     * The id and the text are separate arguments and are not cross-checked against each other.
     */
    public QuestionSuggestReplierRequest(String questionId, String question) {
        this.questionId = questionId;
        this.question = question;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/suggestreplier";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // Both values go out as strings under their field names, questionId before question;
        // neither is checked for null or empty here.
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("questionId", questionId);
        requestParams.putParam("question", question);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
