/*
 * Asks the msgclear endpoint to clear the message identified by msgId and returns a
 * MsgClearV1Model; the id is the only parameter.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MsgClearV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MsgClearRequest extends RxBaseRequest<MsgClearV1Model> {

    private String msgId;

    /**
     * The id is kept as given, so a null msgId reaches putParam unchanged.
     */
    public MsgClearRequest(String msgId) {
        this.msgId = msgId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/msg/msgclear";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("msgId", msgId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
