/*
 * Response model extending BaseModel that wraps one ExpertArticleListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 专家的文章列表
 * 
 */
public class ExpertArticleListV1Model extends BaseModel {
    public ExpertArticleListV1Data data;
}
