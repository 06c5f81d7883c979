/*
 * Requests the user myanswerlist endpoint with an int type, a base string and rn, returning a
 * MyAnswerListV1Model; all three are fixed at construction.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MyAnswerListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MyAnswerListRequest extends RxBaseRequest<MyAnswerListV1Model> {

    private int type;
    private String base;
    private int rn;

    /**
     * Arguments come in the order type, base, rn, with type first unlike the base-first list
     * requests; the compiler catches a swap of type and base because their types differ.
     */
    public MyAnswerListRequest(int type, String base, int rn) {
        this.type = type;
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/myanswerlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putInt("type", type);
        params.putParam("base", base);
        params.putInt("rn", rn);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
