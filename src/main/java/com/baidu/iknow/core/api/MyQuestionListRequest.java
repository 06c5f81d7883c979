/*
 * Calls the user myquestionlist endpoint with base and rn set at construction and returns a
 * MyQuestionListV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyQuestionListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyQuestionListRequest extends RxBaseRequest<MyQuestionListV1Model> {

    private String base;
    private int rn;

    public MyQuestionListRequest(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/myquestionlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * createParams reads only the two constructor fields, so no other state can change its
     * parameters between calls.
     */
    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("base", base);
        params.putInt("rn", rn);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
