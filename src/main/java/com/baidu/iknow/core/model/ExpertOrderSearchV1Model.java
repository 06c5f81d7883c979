package com.baidu.iknow.core.model;

/**
 * Response model whose data field has type ExpertOrderListV1Data.
 */
public class ExpertOrderSearchV1Model extends BaseModel {
    public ExpertOrderListV1Data data;
}
