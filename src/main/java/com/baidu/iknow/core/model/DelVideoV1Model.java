package com.baidu.iknow.core.model;

/**
 * Response model extending BaseModel with an untyped Object data payload.
 */
public class DelVideoV1Model extends BaseModel {
    /**
     * 存放data
     */
    public Object data;

}
