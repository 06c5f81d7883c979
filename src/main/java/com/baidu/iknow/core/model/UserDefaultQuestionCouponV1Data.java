package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户默认优惠券数据
 */
public class UserDefaultQuestionCouponV1Data {

    /**
     * {@link CouponBrief} 优惠券响应数据
     */
    public CouponBrief coupon;
}
