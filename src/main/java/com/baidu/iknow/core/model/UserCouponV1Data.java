package com.baidu.iknow.core.model;

import java.util.List;

/**
 * [网络请求] 用户优惠券数据
 */
public class UserCouponV1Data {

    /**
     * {@link CouponBrief} 优惠券列表
     */
    public List<CouponBrief> couponList;
}
