/*
 * BaseModel response whose data field keeps an untyped Object payload.
 */
package com.baidu.iknow.core.model;

/**
 * 专家确认后接单/v1/expert/confirm，返回基类的data即可
 *
 */

public class ExpertConfirmV1Model extends BaseModel {
    public Object data;
}
