package com.baidu.iknow.core.model;

/**
 * [模型] 一种支付方式
 */
public class PayType {
    /**
     * 支付方式id，与订单的 payType 对应
     */
    public int payTypeId;

    /**
     * 支付方式名称
     */
    public String payTypeTitle;
}
