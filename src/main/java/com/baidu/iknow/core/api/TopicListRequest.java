/*
 * Lists topics: seven constructor values become the query for the topic topiclist path, and
 * RxBaseRequest maps the reply to a TopicListV2Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.TopicListV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块列表
 */
public class TopicListRequest extends RxBaseRequest<TopicListV2Model> {

    private String sectionId;
    private int cityId;
    private String categoryId;
    private String base;
    private int rn;
    private int topicType;
    private int topicOrderType;

    /**
     * The last three arguments, rn, topicType and topicOrderType, are all ints, so mixing up their
     * positions in a call compiles unnoticed.
     */
    public TopicListRequest(String sectionId, int cityId, String categoryId, String base, int rn, int topicType, int topicOrderType) {
        this.sectionId = sectionId;
        this.cityId = cityId;
        this.categoryId = categoryId;
        this.base = base;
        this.rn = rn;
        this.topicType = topicType;
        this.topicOrderType = topicOrderType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/topiclist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * cityId is an int while sectionId and categoryId are strings, and each keeps its type as
     * sent; every key repeats its field name.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("sectionId", sectionId);
        requestParams.putInt("cityId", cityId);
        requestParams.putParam("categoryId", categoryId);
        requestParams.putParam("base", base);
        requestParams.putInt("rn", rn);
        requestParams.putInt("topicType", topicType);
        requestParams.putInt("topicOrderType", topicOrderType);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
