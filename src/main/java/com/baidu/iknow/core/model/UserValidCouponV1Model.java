/*
 * Response whose data lists the user's usable CouponBrief entries.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 获取用户可用优惠券模型
 */
public class UserValidCouponV1Model extends BaseModel {

    public UserValidCouponV1Data data;

}
