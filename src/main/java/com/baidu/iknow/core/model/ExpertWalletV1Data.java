/*
 * Wallet payload that holds the balance and income as yuan strings with two decimals, an
 * authorization URL, the signed and withdrawable flags, and one page of DealBrief records with the
 * paging field base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家钱包信息。
 * 包含总收入、当前余额、是否已经授权以及到授权页面的跳转链接。
 * 交易的列表，包含支付状态、支付时间、支付项、价格等
 * 
 */
public class ExpertWalletV1Data {
    /**
     * 余额，指账户可提现的金额。单位为元，数值型字符串，保留两位小数。
     */
    public String balance;
    /**
     * 收益，指账户当前可花费的金额。单位为元，数值型字符串，保留两位小数。
     */
    public String income;
    /**
     * 授权和解绑URL
     */
    public String authUrl;
    /**
     * 是否已签约，0-未签约，1-已签约。
     */
    public boolean authenticated;
    /**
     * 网络分页基础字段
     */
    public String base;
    public boolean hasMore;
    /**
     * 交易列表
     */
    public List<DealBrief> dealList;

    /**
     * 是否可以提现，0-不可提现，1-可提现。
     */
    public boolean withdrawAble;
}
