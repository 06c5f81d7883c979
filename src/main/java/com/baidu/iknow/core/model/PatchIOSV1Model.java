package com.baidu.iknow.core.model;

/**
 * Response model whose data field holds PatchIOSV1Data patch details.
 */
public class PatchIOSV1Model extends BaseModel {
    public PatchIOSV1Data data;
}
