/*
 * Fetches the hot replier list using only base and rn, which createParams sends as a string and an
 * int; RxBaseRequest maps the reply to a QuestionHotReplierListV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QuestionHotReplierListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QuestionHotReplierListRequest extends RxBaseRequest<QuestionHotReplierListV1Model> {

    private String base;
    private int rn;

    public QuestionHotReplierListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/hotreplierlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * A new RequestParams is built on each call, so nothing from an earlier call carries over.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("base", base);
        requestParams.putInt("rn", rn);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
