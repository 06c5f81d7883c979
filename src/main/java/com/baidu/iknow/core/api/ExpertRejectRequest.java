/*
 * Sends a rejection of one order to the order expertreject endpoint, with a reason id and
 * free-text reason, and parses the reply into ExpertRejectV1Model. All three values are strings
 * fixed at construction.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertRejectV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertreject
 *
 */
public class ExpertRejectRequest extends RxBaseRequest<ExpertRejectV1Model> {

    private String orderId;

    /**
     * Held as a string although it is an id; it goes out through putParam like the other two
     * fields.
     */
    private String reasonId;

    /**
     * Free text passed through with no length or emptiness check.
     */
    private String reason;

    public ExpertRejectRequest(String orderId, String reasonId, String reason) {
        this.orderId = orderId;
        this.reasonId = reasonId;
        this.reason = reason;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/expertreject";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Each field maps to a parameter of the same name.
        params.putParam("orderId", orderId);
        params.putParam("reasonId", reasonId);
        params.putParam("reason", reason);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
