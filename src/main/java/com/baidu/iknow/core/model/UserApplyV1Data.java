/*
 * Payload of UserApplyV1Model, carrying just one order id string.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户申请的数据
 */
public class UserApplyV1Data {

    public String orderId;

}
