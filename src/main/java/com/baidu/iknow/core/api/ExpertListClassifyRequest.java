/*
 * Builds the classified expert list request. Seven constructor values become seven parameters,
 * sent to a path under AppConfig's host, with ExpertListClassifyV1Model as the reply type.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertListClassifyV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertListClassifyRequest extends RxBaseRequest<ExpertListClassifyV1Model> {
    private int cityId;
    private String base;
    private int rn;
    private int filterType;
    private String categoryId;
    private String sectionId;
    private int topicType;

    /**
     * Four int and three String arguments are stored without checks. Swapping two ints, such as rn
     * and filterType, still compiles and sends the values under each other's keys.
     */
    public ExpertListClassifyRequest(int cityId, String base, int rn, int filterType, String categoryId, String sectionId, int topicType){
        this.cityId = cityId;
        this.base = base;
        this.rn = rn;
        this.filterType = filterType;
        this.categoryId = categoryId;
        this.sectionId = sectionId;
        this.topicType = topicType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertlistclassify";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams=new RequestParams();
        // Ints go through putInt and strings through putParam, matching each field's type. A null
        // categoryId or sectionId is passed on as it is.
        requestParams.putInt("cityId",cityId);
        requestParams.putParam("base",base);
        requestParams.putInt("rn",rn);
        requestParams.putInt("filterType",filterType);
        requestParams.putParam("categoryId",categoryId);
        requestParams.putParam("sectionId",sectionId);
        requestParams.putInt("topicType",topicType);
        return requestParams ;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
