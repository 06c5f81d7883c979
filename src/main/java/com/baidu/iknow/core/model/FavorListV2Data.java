/*
 * One page of FavorInfoV2 entries, plus the paging field base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 收藏列表的data
 *
 */
public class FavorListV2Data {
    public List<FavorInfoV2> favorList;
    /**
     * 网络分页基础字段
     */
    public String base;
    public boolean hasMore;
}
