/*
 * Response model extending BaseModel that wraps one ExpertOrderListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 专家的订单列表
 * 
 */
public class ExpertOrderListV1Model extends BaseModel {
    public ExpertOrderListV1Data data;
}
