/*
 * Requests payment parameters from the makeviewpayparam endpoint for a question id and answer id,
 * returning a MakeViewPayParamV1Model. It also carries the wxInstalled flag and a pay type but,
 * unlike the order payment request, no coupon.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MakeViewPayParamV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MakeViewPayParamRequest extends RxBaseRequest<MakeViewPayParamV1Model> {

    private String questionId;
    private String answerId;
    private boolean wxInstalled;
    private int payType;

    public MakeViewPayParamRequest(String questionId, String answerId, boolean wxInstalled, int payType) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.wxInstalled = wxInstalled;
        this.payType = payType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/makeviewpayparam";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * A new RequestParams is built on each call from the constructor values, so repeated calls
     * give equal contents.
     */
    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        params.putParam("answerId", answerId);
        params.putBoolean("wxInstalled", wxInstalled);
        params.putInt("payType", payType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
