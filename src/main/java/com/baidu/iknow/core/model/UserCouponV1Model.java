/*
 * Response whose data wraps a CouponBrief list in UserCouponV1Data.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户优惠券模型
 */
public class UserCouponV1Model extends BaseModel {

    public UserCouponV1Data data;
}
