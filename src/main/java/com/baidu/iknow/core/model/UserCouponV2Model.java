/*
 * Same shape as the V1 coupon response, but typed UserCouponV2Data.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户优惠券模型
 */
public class UserCouponV2Model extends BaseModel {

    public UserCouponV2Data data;
}
