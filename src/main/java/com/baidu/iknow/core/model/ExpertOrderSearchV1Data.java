/*
 * Page of order items with a hasMore flag and a base value.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class ExpertOrderSearchV1Data {
    public List<OrderListItem> orderList;
    public boolean hasMore;
    public String base;
}
