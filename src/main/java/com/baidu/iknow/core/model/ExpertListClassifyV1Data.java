/*
 * One page of ExpertListItem users, with the paging field base and a hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家列表分类数据结构
 * 
 */
public class ExpertListClassifyV1Data {
    /**
     * 网络分页基础字段
     */
    public String base;
    public boolean hasMore;

    public List<ExpertListItem> userList;

}
