/*
 * Payment-success response; the payload is an untyped Object field.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户支付订单成功模型
 */
public class UserPaySuccessV1Model extends BaseModel {

    public Object data;
}
