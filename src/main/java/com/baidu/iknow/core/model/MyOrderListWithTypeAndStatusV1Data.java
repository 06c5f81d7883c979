/*
 * Holds both an OrderListItem list and a QuestionInfoBrief list, together with an integer type,
 * hasMore and base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyOrderListWithTypeAndStatusV1Data {

    public List<OrderListItem> orderList;

    public List<QuestionInfoBrief> questionList;

    public boolean hasMore;

    public String base;

    public int type;
}
