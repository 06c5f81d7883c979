package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户未支付订单数据
 */
public class UserUnpayOrderV1Data {

    /**
     * 用户未支付订单个数
     */
    public int unpayOrderCnt;

}
