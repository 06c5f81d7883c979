/*
 * Cancels an order by sending orderId, reasonId and reason to the order usercancel path;
 * RxBaseRequest maps the reply to a UserCancelV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserCancelV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 我的问答订单-取消
 */
public class UserCancelRequest extends RxBaseRequest<UserCancelV1Model> {

    private String orderId;
    private String reasonId;
    private String reason;

    /**
     * Three string arguments, in the order orderId, reasonId, reason.
     */
    public UserCancelRequest(String orderId, String reasonId, String reason) {
        this.orderId = orderId;
        this.reasonId = reasonId;
        this.reason = reason;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/usercancel";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * reasonId and reason are independent strings. Both are sent even if one is empty or null,
     * because no choice between them is made here.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("orderId", orderId);
        requestParams.putParam("reasonId", reasonId);
        requestParams.putParam("reason", reason);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
