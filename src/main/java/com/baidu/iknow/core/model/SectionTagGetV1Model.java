package com.baidu.iknow.core.model;

/**
 * Response model whose data field holds a SectionTagGetV1Data tag list.
 */
public class SectionTagGetV1Model extends BaseModel {
    public SectionTagGetV1Data data;
}
