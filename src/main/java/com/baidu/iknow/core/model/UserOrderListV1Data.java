package com.baidu.iknow.core.model;

import java.util.List;

/**
 * [网络请求] 获取用户订单列表的数据
 */
public class UserOrderListV1Data {

    /**
     * {@link OrderListItem}
     * 用户订单列表
     */
    public List<OrderListItem> orderList;

    /**
     * 分页所需内容
     */
    public String base;

    /**
     * 是否包含更多订单
     */
    public boolean hasMore;

}
