package com.baidu.iknow.core.model;

/**
 * 用户拉起支付的数据
 */
public class UserPayV1Data {

    /**
     * 支付凭证
     */
    public String payParam;

    /**
     * 支付类型
     */
    public int payType;

}
