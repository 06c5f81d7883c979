/*
 * Response model extending BaseModel that carries an ExpertDetailV1Data payload.
 */
package com.baidu.iknow.core.model;

/**
 * 获取专家详情
 * 
 */
public class ExpertDetailV1Model extends BaseModel {
    public ExpertDetailV1Data data;
}
