/*
 * One page of ExpertListItem users, plus the paging field base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家列表数据结构
 * 
 */
public class ExpertListV1Data {
    /**
     * 网络分页基础字段
     */
    public String base;

    public boolean hasMore;

    public List<ExpertListItem> userList;
}
