/*
 * Response model extending BaseModel that wraps one ExpertVideoListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 专家的视频列表
 * 
 */
public class ExpertVideoListV1Model extends BaseModel {
    public ExpertVideoListV1Data data;
}
