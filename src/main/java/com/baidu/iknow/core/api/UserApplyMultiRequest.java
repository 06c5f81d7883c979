/*
 * Sends questionStr, introduction and topicId to the order userapplymulti path, and RxBaseRequest
 * maps the reply to a UserApplyMultiV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserApplyMultiV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 我要发问-多个
 */
public class UserApplyMultiRequest extends RxBaseRequest<UserApplyMultiV1Model> {

    /**
     * Carried as one string and added with a single putParam call; no splitting or joining happens
     * in this class.
     */
    private String questionStr;
    private String introduction;
    private String topicId;

    /**
     * topicId comes last here, unlike most requests in this package, which put the id first.
     */
    public UserApplyMultiRequest(String questionStr, String introduction, String topicId) {
        this.questionStr = questionStr;
        this.introduction = introduction;
        this.topicId = topicId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/userapplymulti";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("questionStr", questionStr);
        requestParams.putParam("introduction", introduction);
        requestParams.putParam("topicId", topicId);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
