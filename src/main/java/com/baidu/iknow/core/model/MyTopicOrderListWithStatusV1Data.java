/*
 * Holds a page of OrderListItem entries with hasMore and base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyTopicOrderListWithStatusV1Data {

    public List<OrderListItem> orderList;
    public boolean hasMore;
    public String base;
}
