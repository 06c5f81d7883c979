package com.baidu.iknow.core.model;

import java.util.List;

/**
 * [网络请求] 获取用户可用优惠券数据
 */
public class UserValidCouponV1Data {

    /**
     * {@link CouponBrief} 可用优惠券列表
     */
    public List<CouponBrief> couponList;

}
