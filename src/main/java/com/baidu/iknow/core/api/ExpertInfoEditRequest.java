/*
 * Builds the expert-info edit request. The constructor keeps a brief text and two int values, and
 * createParams sends them under the keys brief, orderAble and phoneDisplay to a path under
 * AppConfig's host, with ExpertInfoEditV1Model as the reply type.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertInfoEditV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

//专家信息编辑v1
public class ExpertInfoEditRequest extends RxBaseRequest<ExpertInfoEditV1Model> {
    private String brief;
    private int orderAble;
    private int phoneDisplay;

    public ExpertInfoEditRequest(String brief,int orderAble,int phoneDisplay){
        this.brief = brief;
        this.orderAble = orderAble;
        this.phoneDisplay = phoneDisplay;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertinfoedit";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams=new RequestParams();
        requestParams.putParam("brief",brief);
        // orderAble and phoneDisplay are sent as ints with whatever value the caller gave, because
        // no range is enforced here.
        requestParams.putInt("orderAble",orderAble);
        requestParams.putInt("phoneDisplay",phoneDisplay);
        return requestParams ;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
