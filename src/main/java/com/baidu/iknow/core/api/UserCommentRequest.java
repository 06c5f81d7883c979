/*
 * Submits a review for an order. Nine constructor values become parameters for the order
 * usercomment path, and RxBaseRequest maps the reply to a UserCommentV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserCommentV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 问答评价
 */
public class UserCommentRequest extends RxBaseRequest<UserCommentV1Model> {

    private String orderId;
    private int technicalType;
    private int satisfactoryType;
    private String content;
    private String privateComment;
    private int commentType;
    private String tags;
    private String userDefineTags;
    /**
     * Held and sent as one string; no list is parsed from it here.
     */
    private String pids;

    /**
     * technicalType and satisfactoryType are adjacent ints, and content and privateComment are
     * adjacent strings, so swapping either pair at a call site still compiles.
     */
    public UserCommentRequest(String orderId, int technicalType, int satisfactoryType, String content, String privateComment, int commentType, String tags, String userDefineTags, String pids) {
        this.orderId = orderId;
        this.technicalType = technicalType;
        this.satisfactoryType = satisfactoryType;
        this.content = content;
        this.privateComment = privateComment;
        this.commentType = commentType;
        this.tags = tags;
        this.userDefineTags = userDefineTags;
        this.pids = pids;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/usercomment";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * The three type fields go through putInt and the six others through putParam; tags,
     * userDefineTags and pids are each sent as one ready-made string.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("orderId", orderId);
        requestParams.putInt("technicalType", technicalType);
        requestParams.putInt("satisfactoryType", satisfactoryType);
        requestParams.putParam("content", content);
        requestParams.putParam("privateComment", privateComment);
        requestParams.putInt("commentType", commentType);
        requestParams.putParam("tags", tags);
        requestParams.putParam("userDefineTags", userDefineTags);
        requestParams.putParam("pids", pids);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
