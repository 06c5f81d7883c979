package com.baidu.iknow.core.model;

/**
 * Response model whose data field holds a brand strategy page.
 */
public class BrandStrategyPageV1Model extends BaseModel {
    public BrandStrategyPageV1Data data;
}
