/*
 * Deletes an article by sending its articleId to the user delarticle path, and reads the reply as
 * DelArticleV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.DelArticleV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class DelArticleRequest extends RxBaseRequest<DelArticleV1Model> {
    private String articleId;

    public DelArticleRequest(String articleId) {
        this.articleId = articleId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/delarticle";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // The key is exactly articleId, the same as the field name, so a field rename must leave
        // this key unchanged.
        params.putParam("articleId", articleId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
