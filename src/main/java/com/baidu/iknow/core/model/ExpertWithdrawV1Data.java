/*
 * Withdrawal result payload holding one integer amount field.
 */
package com.baidu.iknow.core.model;

/**
 * 提现金额
 */
public class ExpertWithdrawV1Data {
    public int amount;
}
