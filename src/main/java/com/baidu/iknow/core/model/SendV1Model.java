package com.baidu.iknow.core.model;

/**
 * Response model whose data field holds the SendV1Data send result.
 */
public class SendV1Model extends BaseModel {
    public SendV1Data data;
}
