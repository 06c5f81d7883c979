/*
 * One page of FeedInfo entries, with the paging field base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 动态列表的data基本数据
 *
 */
public class FeedListV2Data {
    public List<FeedInfo> feedList;
    /**
     * 网络分页基础字段
     */
    public String base;
    public boolean hasMore;
}
