/*
 * One page of OrderListItem orders, plus the paging field base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家的订单列表
 * 
 */
public class ExpertOrderListV1Data {

    /**
     * 网络分页基础字段
     */
    public String base;

    public boolean hasMore;

    public List<OrderListItem> orderList;
}
