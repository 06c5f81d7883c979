package com.baidu.iknow.core.model;

/**
 * 专家申请，/v1/expert/add，返回基类data即可。
 * 
 */
public class ExpertAddV1Model extends BaseModel {
    /**
     * BaseModel response whose data field holds an untyped Object payload.
     */
    public Object data;
}
