/*
 * Payload of UserApplyMultiV1Model, holding only the resulting order id.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户批量申请的数据
 */
public class UserApplyMultiV1Data {

    public String orderId;

}
