/*
 * Response model extending BaseModel with a plain Object data field.
 */
package com.baidu.iknow.core.model;

/**
 * 专家拒绝接单
 *
 */
public class ExpertRejectV1Model extends BaseModel {
    public Object data;
}
