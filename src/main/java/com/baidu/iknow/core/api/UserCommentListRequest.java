/*
 * Fetches comments for one userId, with base and rn, from the user usercommentlist path;
 * RxBaseRequest maps the reply to a UserCommentListV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserCommentListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 我的评价
 */
public class UserCommentListRequest extends RxBaseRequest<UserCommentListV1Model> {

    private String userId;
    private String base;
    private int rn;

    /**
     * Arguments are stored unchanged; userId is not checked for null or empty.
     */
    public UserCommentListRequest(String userId, String base, int rn) {
        this.userId = userId;
        this.base = base;
        this.rn = rn;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/usercommentlist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * userId and base go through putParam and rn through putInt; the keys are the field names.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("userId", userId);
        requestParams.putParam("base", base);
        requestParams.putInt("rn", rn);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
