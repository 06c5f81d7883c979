/*
 * Response model extending BaseModel that carries one ExpertListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 专家列表数据结构
 * 
 */
public class ExpertListV1Model extends BaseModel {
    public ExpertListV1Data data;
}
