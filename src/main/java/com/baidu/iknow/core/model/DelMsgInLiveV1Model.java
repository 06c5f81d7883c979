package com.baidu.iknow.core.model;

/**
 * BaseModel response whose data is held as a plain Object.
 */
public class DelMsgInLiveV1Model extends BaseModel {
    /**
     * 存放data
     */
    public Object data;

}
