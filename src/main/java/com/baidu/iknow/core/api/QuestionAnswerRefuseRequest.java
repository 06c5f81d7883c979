/*
 * Sends a question id with a reason id and reason text to the answerrefuse endpoint, returning a
 * QuestionAnswerRefuseV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionAnswerRefuseV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionAnswerRefuseRequest extends RxBaseRequest<QuestionAnswerRefuseV1Model> {

    private String questionId;
    private String reasonId;
    private String reason;

    /**
     * All three arguments are Strings, so their order matters and a swap compiles without error.
     */
    public QuestionAnswerRefuseRequest(String questionId, String reasonId, String reason) {
        this.questionId = questionId;
        this.reasonId = reasonId;
        this.reason = reason;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/answerrefuse";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        // reasonId and reason are put separately, so both may be present at once; this class
        // requires neither.
        params.putParam("reasonId", reasonId);
        params.putParam("reason", reason);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
