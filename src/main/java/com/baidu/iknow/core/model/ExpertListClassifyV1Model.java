/*
 * Response model extending BaseModel that wraps one ExpertListClassifyV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 专家列表分类数据结构
 * 
 */
public class ExpertListClassifyV1Model extends BaseModel {
    public ExpertListClassifyV1Data data;
}
