/*
 * Posts a text reply to a comment on one order through the order expertreplycomment endpoint and
 * parses the reply into ExpertReplyCommentV1Model. The order id and content are fixed at
 * construction.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertReplyCommentV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertreplycomment
 *
 */
public class ExpertReplyCommentRequest extends RxBaseRequest<ExpertReplyCommentV1Model> {

    private String orderId;

    /**
     * Reply text sent unchanged; no trimming or length check is done here.
     */
    private String content;

    public ExpertReplyCommentRequest(String orderId, String content) {
        this.orderId = orderId;
        this.content = content;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/expertreplycomment";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Keys match the field names exactly, so renaming a field does not change the request but
        // renaming a key does.
        params.putParam("orderId", orderId);
        params.putParam("content", content);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
