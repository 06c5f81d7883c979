/*
 * Posts to the question userviewsuccess path for one question and answer pair. questionId and
 * answerId are sent as string parameters keyed by their field names.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserViewSuccessV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserViewSuccessRequest extends RxBaseRequest<UserViewSuccessV1Model> {
    private String questionId;
    private String answerId;

    /**
     * Order matters: the question id comes first, then the answer id. Both are Strings, so
     * swapping them compiles but sends the wrong values.
     */
    public UserViewSuccessRequest(String questionId, String answerId) {
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/userviewsuccess";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("questionId", questionId);
        params.putParam("answerId", answerId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
