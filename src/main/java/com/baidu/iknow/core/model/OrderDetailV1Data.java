/*
 * Holds the users, order, comment, pay types, topic, related topics, chat status, complaint phone
 * and cancel information of an order detail, using TopicBrief and TopicIntegrate for topics.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class OrderDetailV1Data {
    public UserBrief userInfo;

    public UserBrief expertInfo;

    public int userType;

    public OrderDetail orderInfo;

    public CommentBrief commentInfo;

    public List<PayType> payTypeList;

    public TopicBrief topicInfo;

    public List<TopicIntegrate> relatedTopicList;

    public int chatFunctionStatus;

    public String complainPhone;

    public List<CancelInfo> cancelInfoList;

}
