/*
 * Holds the same order-detail groups as OrderDetailV1Data, but with NewTopicBrief and
 * NewTopicIntegrate topics, plus unread-chat, default-coupon and coupon-in-process values.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class OrderDetailV2Data {
    public UserBrief userInfo;

    public UserBrief expertInfo;

    public int userType;

    public OrderDetail orderInfo;

    public CommentBrief commentInfo;

    public List<PayType> payTypeList;

    public NewTopicBrief topicInfo;

    public List<NewTopicIntegrate> relatedTopicList;

    public int chatFunctionStatus;

    public String complainPhone;

    public int hasUnreadChat;

    public CouponBrief defaultCoupon;

    public int couponInProcess;

    public List<CancelInfo> cancelInfoList;
}
