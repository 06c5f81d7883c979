package com.baidu.iknow.core.model;

/**
 * 专家接单，/v1/expert/accept，返回基类data即可。
 * 
 */
public class ExpertAcceptV1Model extends BaseModel {
    /**
     * BaseModel response that keeps its returned data as an untyped Object.
     */
    public Object data;
}
