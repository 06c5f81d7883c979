/*
 * Response model extending BaseModel whose data stays an untyped Object.
 */
package com.baidu.iknow.core.model;

/**
 * 专家编辑信息，/v1/expert/info/edit/，返回基类的data即可
 *
 */
public class ExpertInfoEditV1Model extends BaseModel {
    public Object data;
}
