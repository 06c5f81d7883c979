/*
 * Sets a topic's orderAble value by sending topicId and that int to the topic topicorderableset
 * path; RxBaseRequest maps the reply to a TopicOrderAbleSetV2Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.TopicOrderAbleSetV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块列表-上下线
 */
public class TopicOrderAbleSetRequest extends RxBaseRequest<TopicOrderAbleSetV2Model> {

    private String topicId;
    /**
     * Any int is stored and sent unchanged; no range is enforced in this class.
     */
    private int orderAble;

    public TopicOrderAbleSetRequest(String topicId, int orderAble) {
        this.topicId = topicId;
        this.orderAble = orderAble;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/topicorderableset";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * topicId goes through putParam and orderAble through putInt, keeping the flag numeric.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("topicId", topicId);
        requestParams.putInt("orderAble", orderAble);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
