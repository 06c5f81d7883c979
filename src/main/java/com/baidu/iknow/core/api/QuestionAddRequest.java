/*
 * Sends nine values to the question add endpoint: the question text, expertId, price, couponId,
 * categoryListStr, payType, wxInstalled, secretLevel and questionFrom. It returns a
 * QuestionAddV1Model, and createParams copies each constructor value under a key of the same name.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionAddRequest extends RxBaseRequest<QuestionAddV1Model> {

    private String question;
    private String expertId;
    private int price;
    private int couponId;
    private String categoryListStr;
    private int payType;
    private boolean wxInstalled;
    private int secretLevel;
    private int questionFrom;

    /**
     * Five of the nine parameters are ints (price, couponId, payType, secretLevel, questionFrom),
     * so mixing up their order compiles and puts each number under another key.
     */
    public QuestionAddRequest(String question, String expertId, int price, int couponId, String categoryListStr,
                              int payType, boolean wxInstalled,int secretLevel,int questionFrom) {
        this.question = question;
        this.expertId = expertId;
        this.price = price;
        this.couponId = couponId;
        this.categoryListStr = categoryListStr;
        this.payType = payType;
        this.wxInstalled = wxInstalled;
        this.secretLevel = secretLevel;
        this.questionFrom = questionFrom;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/add";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("question", question);
        params.putParam("expertId", expertId);
        // price is put as an int with no conversion in this class, so the caller's number is used
        // as given.
        params.putInt("price", price);
        params.putInt("couponId", couponId);
        params.putParam("categoryListStr", categoryListStr);
        params.putInt("payType", payType);
        params.putBoolean("wxInstalled", wxInstalled);
        params.putInt("secretLevel", secretLevel);
        params.putInt("questionFrom", questionFrom);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
