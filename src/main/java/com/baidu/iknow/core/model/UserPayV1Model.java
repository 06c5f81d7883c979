/*
 * Response whose data gives the payment parameter and pay type.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户支付模型
 */
public class UserPayV1Model extends BaseModel {

    public UserPayV1Data data;

}
