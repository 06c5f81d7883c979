/*
 * Requests the expert list for a question. Five values fixed at construction become the parameters
 * that createParams builds, and RxBaseRequest turns the reply into a QuestionExpertListV1Model.
 * Because nothing changes after construction, each createParams call gives the same parameters.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionExpertListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块-问题详情-求认证达人
 */
public class QuestionExpertListRequest extends RxBaseRequest<QuestionExpertListV1Model> {

    private String questionId;
    private String sectionId;
    private boolean fromHotReplier;
    private String base;
    private int rn;

    public QuestionExpertListRequest(String questionId, String sectionId, boolean fromHotReplier, String base, int rn) {
        this.questionId = questionId;
        this.sectionId = sectionId;
        this.fromHotReplier = fromHotReplier;
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/expertlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("questionId", questionId);
        requestParams.putParam("sectionId", sectionId);
        // fromHotReplier goes through putBoolean and rn through putInt, so both keep their Java
        // types instead of being sent as strings; every key is spelled the same as its field.
        requestParams.putBoolean("fromHotReplier", fromHotReplier);
        requestParams.putParam("base", base);
        requestParams.putInt("rn", rn);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
