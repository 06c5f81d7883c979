/*
 * Response whose data wraps a single CouponBrief in UserDefaultQuestionCouponV1Data.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户默认优惠券模型
 */
public class UserDefaultQuestionCouponV1Model extends BaseModel {

    public UserDefaultQuestionCouponV1Data data;

}
