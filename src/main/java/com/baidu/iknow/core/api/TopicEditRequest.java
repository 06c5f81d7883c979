/*
 * Edits an existing topic. topicId and nine more values fixed by the constructor become parameters
 * for the topic topicedit path, and RxBaseRequest maps the reply to a TopicEditV1Model. It sends
 * the same fields as TopicAddRequest, except that topicId replaces sectionId and categoryId.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.TopicEditV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 板块列表-编辑
 */
public class TopicEditRequest extends RxBaseRequest<TopicEditV1Model> {

    private String topicId;
    private String title;
    private int topicType;
    private String content;
    private int price;
    private int onSalePrice;
    private String duration;
    private String questionListStr;
    private String onlineService;
    private String interviewService;

    /**
     * The argument order differs from TopicAddRequest's: here title precedes topicType and content
     * comes before price, so code moved between the two must reorder its arguments.
     */
    public TopicEditRequest(String topicId, String title, int topicType, String content, int price, int onSalePrice, String duration, String questionListStr, String onlineService, String interviewService) {
        this.topicId = topicId;
        this.title = title;
        this.topicType = topicType;
        this.content = content;
        this.price = price;
        this.onSalePrice = onSalePrice;
        this.duration = duration;
        this.questionListStr = questionListStr;
        this.onlineService = onlineService;
        this.interviewService = interviewService;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/topic/topicedit";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    /**
     * topicType, price and onSalePrice go through putInt and the rest through putParam. price and
     * onSalePrice are adjacent ints, so a swap at the call site is not caught by the compiler.
     */
    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("topicId", topicId);
        requestParams.putParam("title", title);
        requestParams.putInt("topicType", topicType);
        requestParams.putParam("content", content);
        requestParams.putInt("price", price);
        requestParams.putInt("onSalePrice", onSalePrice);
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
