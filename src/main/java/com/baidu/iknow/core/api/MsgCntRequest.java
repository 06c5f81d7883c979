/*
 * Queries the msgcnt endpoint for one message type and returns a MsgCntV1Model. The type is an int
 * held from construction and added with putInt.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.MsgCntV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class MsgCntRequest extends RxBaseRequest<MsgCntV1Model> {

    private int msgType;

    public MsgCntRequest(int msgType) {
        this.msgType = msgType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/msg/msgcnt";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        // msgType is put as an int rather than a string.
        params.putInt("msgType", msgType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
