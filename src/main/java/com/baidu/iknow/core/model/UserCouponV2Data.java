package com.baidu.iknow.core.model;

import java.util.List;

/**
 * [网络请求] 用户优惠券
 */
public class UserCouponV2Data {

    /**
     * {@link CouponBrief} 优惠券列表
     */
    public List<CouponBrief> couponList;
}
