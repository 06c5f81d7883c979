/*
 * Fetches one topic's detail by topicId from the topic topicdetail path; RxBaseRequest maps the
 * reply to a TopicDetailV2Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.TopicDetailV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块列表-详情
 */
public class TopicDetailRequest extends RxBaseRequest<TopicDetailV2Model> {

    private String topicId;

    public TopicDetailRequest(String topicId) {
        this.topicId = topicId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/topicdetail";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * topicId is the sole parameter and is sent as a string with no check, so a null or empty id
     * reaches RequestParams unchanged.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("topicId", topicId);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
