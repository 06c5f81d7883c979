/*
 * Response whose data carries the user's unpaid order count.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户未支付订单模型
 */
public class UserUnpayOrderV1Model extends BaseModel {

    public UserUnpayOrderV1Data data;

}
