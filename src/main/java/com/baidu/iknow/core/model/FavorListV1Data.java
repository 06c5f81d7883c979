/*
 * One page of FavorInfo entries, with the paging field base and a hasMore flag for more.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 收藏列表的网络返回的data，包含翻页字段
 * 
 */
public class FavorListV1Data {
    /**
     * 收藏列表
     */
    public List<FavorInfo> favorList;
    /**
     * 网络分页基础字段
     */
    public String base;
    public boolean hasMore;
}
