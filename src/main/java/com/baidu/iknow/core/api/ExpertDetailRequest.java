/*
 * Builds the expert-detail request. The given expert id is the only parameter, the path sits under
 * AppConfig's host, and the reply is typed as ExpertDetailV2Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertDetailV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertDetailRequest extends RxBaseRequest<ExpertDetailV2Model> {
    private String expertId;

    public ExpertDetailRequest(String expertId){
        this.expertId = expertId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertdetail";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams=new RequestParams();
        // A null expertId is handed to putParam as it is, since nothing here checks it.
        requestParams.putParam("expertId",expertId);
        return requestParams ;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
