/*
 * Response model extending BaseModel with its data left as a plain Object.
 */
package com.baidu.iknow.core.model;

/**
 * 用户取消接单
 *
 */
public class ExpertCancelV1Model extends BaseModel {
    public Object data;
}
