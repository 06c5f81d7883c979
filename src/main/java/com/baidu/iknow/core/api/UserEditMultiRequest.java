/*
 * Sends edited question text for an order to the order usereditmulti path. The orderId and
 * questionStr captured at construction are the only two parameters.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserEditMultiV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserEditMultiRequest extends RxBaseRequest<UserEditMultiV1Model> {
    private String orderId;
    /**
     * A single string sent under the key questionStr; this class does not split or check it.
     */
    private String questionStr;

    public UserEditMultiRequest(String orderId, String questionStr) {
        this.orderId = orderId;
        this.questionStr = questionStr;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/usereditmulti";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("orderId", orderId);
        params.putParam("questionStr", questionStr);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
