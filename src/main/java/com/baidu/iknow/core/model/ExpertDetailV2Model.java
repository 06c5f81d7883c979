/*
 * Response model extending BaseModel that carries an ExpertDetailV2Data payload.
 */
package com.baidu.iknow.core.model;

/**
 * 获取专家详情
 *
 */
public class ExpertDetailV2Model extends BaseModel {
    public ExpertDetailV2Data data;
}
