/*
 * Fetches messages from the msglist endpoint as a MsgListV1Model, using the base string, rn and a
 * display type given to the constructor. createParams writes the three values under keys identical
 * to the field names.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MsgListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MsgListRequest extends RxBaseRequest<MsgListV1Model> {

    private String base;
    private int rn;
    private int displayType;

    public MsgListRequest(String base, int rn, int displayType) {
        this.base = base;
        this.rn = rn;
        this.displayType = displayType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/msg/msglist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // base is put as a string and the other two values as ints, matching their field types.
        params.putParam("base", base);
        params.putInt("rn", rn);
        params.putInt("displayType", displayType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
