package com.baidu.iknow.core.model;

/**
 * Response model extending BaseModel, keeping its payload as an untyped Object.
 */
public class DelLiveRoomV1Model extends BaseModel {
    /**
     * 存放data
     */
    public Object data;


}
