/*
 * Publishes a topic. Eleven values fixed by the constructor are turned by createParams into
 * parameters for the topic add path, and RxBaseRequest maps the reply to a TopicAddV1Model.
 * Strings and ints keep their types: topicType, price and onSalePrice go through putInt, and the
 * rest go through putParam.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.TopicAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块列表-发布
 */
public class TopicAddRequest extends RxBaseRequest<TopicAddV1Model> {

    private String sectionId;
    private String categoryId;
    private int topicType;
    private int price;
    private int onSalePrice;
    private String title;
    private String content;
    private String duration;
    private String questionListStr;
    private String onlineService;
    private String interviewService;


    /**
     * Callers must keep the argument order. sectionId and categoryId are adjacent strings, and
     * price and onSalePrice are adjacent ints, so swapping either pair compiles without error.
     */
    public TopicAddRequest(String sectionId, String categoryId, int topicType, int price, int onSalePrice, String title, String content, String duration, String questionListStr, String onlineService, String interviewService) {
        this.sectionId = sectionId;
        this.categoryId = categoryId;
        this.topicType = topicType;
        this.price = price;
        this.onSalePrice = onSalePrice;
        this.title = title;
        this.content = content;
        this.duration = duration;
        this.questionListStr = questionListStr;
        this.onlineService = onlineService;
        this.interviewService = interviewService;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/add";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * Parameters are added in field order, with the field names as keys. questionListStr,
     * onlineService and interviewService are sent as ready-made strings; no list is built here.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("sectionId", sectionId);
        requestParams.putParam("categoryId", categoryId);
        requestParams.putInt("topicType", topicType);
        requestParams.putInt("price", price);
        requestParams.putInt("onSalePrice", onSalePrice);
        requestParams.putParam("title", title);
        requestParams.putParam("content", content);
        requestParams.putParam("duration", duration);
        requestParams.putParam("questionListStr", questionListStr);
        requestParams.putParam("onlineService", onlineService);
        requestParams.putParam("interviewService", interviewService);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
