/*
 * Fetches a QuestionDetailV1Model using a question id plus receiptId and productId, all Strings
 * fixed at construction.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionDetailV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionDetailRequest extends RxBaseRequest<QuestionDetailV1Model> {

    private String questionId;
    private String receiptId;
    private String productId;

    /**
     * The three ids share the String type, so a swap in argument order compiles and puts ids under
     * the wrong keys.
     */
    public QuestionDetailRequest(String questionId, String receiptId, String productId) {
        this.questionId = questionId;
        this.receiptId = receiptId;
        this.productId = productId;
    }

    @Override
    protected String getBaseUrl() {
        // The path uses camel-cased questionDetail, unlike lower-case question paths such as
        // answeradd.
        return AppConfig.getHost() + "/capi/question/questionDetail";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        params.putParam("receiptId", receiptId);
        params.putParam("productId", productId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
