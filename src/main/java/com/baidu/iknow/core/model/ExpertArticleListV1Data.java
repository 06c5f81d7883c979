/*
 * One page of PersonalPieceIntegrate articles, with the paging field base and a hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家的文章列表
 * 
 */
public class ExpertArticleListV1Data {
    /**
     * 网络分页基础字段
     */
    public String base;
    
    public boolean hasMore;

    public List<PersonalPieceIntegrate> articleList;
}
