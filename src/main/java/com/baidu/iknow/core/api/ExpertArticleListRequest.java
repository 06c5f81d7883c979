/*
 * Builds the request for the expert article list endpoint. The constructor keeps three values, and
 * the RxBaseRequest overrides turn them into a URL under AppConfig's host and a parameter set,
 * with the reply typed as ExpertArticleListV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertArticleListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertArticleListRequest extends RxBaseRequest<ExpertArticleListV1Model> {
    private String base;
    private int rn;
    private String expertId;

    /**
     * Stores the arguments without checks, so null strings reach createParams unchanged.
     */
    public ExpertArticleListRequest(String base, int rn, String expertId){
        this.base = base;
        this.rn = rn;
        this.expertId = expertId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertarticlelist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams=new RequestParams();
        // The key strings are the names sent in the request, so renaming a field leaves them
        // unchanged.
        requestParams.putParam("base",base);
        requestParams.putInt("rn",rn);
        requestParams.putParam("expertId",expertId);
        return requestParams ;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
