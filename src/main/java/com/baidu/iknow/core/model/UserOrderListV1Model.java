/*
 * Response whose data holds an order page, paging base and hasMore.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 获取用户订单列表
 */
public class UserOrderListV1Model extends BaseModel {

    public UserOrderListV1Data data;

}
