/*
 * Sends a question id with question text, expertId and price to the question edit endpoint and
 * returns a QuestionEditV1Model. Every value comes from the constructor.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionEditV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionEditRequest extends RxBaseRequest<QuestionEditV1Model> {

    private String questionId;
    private String question;
    private String expertId;
    private int price;

    /**
     * The first three arguments are Strings and only price is an int, so the Strings must come in
     * the order questionId, question, expertId to land under the right keys.
     */
    public QuestionEditRequest(String questionId, String question, String expertId, int price) {
        this.questionId = questionId;
        this.question = question;
        this.expertId = expertId;
        this.price = price;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/edit";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        params.putParam("question", question);
        params.putParam("expertId", expertId);
        params.putInt("price", price);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
