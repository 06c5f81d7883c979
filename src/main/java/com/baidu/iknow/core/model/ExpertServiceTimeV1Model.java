/*
 * Response model extending BaseModel whose data stays an untyped Object.
 */
package com.baidu.iknow.core.model;

/**
 * 专家设置服务时间，/v1/expert/serviceTime/edit，返回基类data即可。
 * 
 */
public class ExpertServiceTimeV1Model extends BaseModel {
    public Object data;
}
