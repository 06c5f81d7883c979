/*
 * BaseModel response whose payload is kept as an untyped Object.
 */
package com.baidu.iknow.core.model;

/**
 * 更新专家状态，/v1/expert/phone/status/edit，返回基类data即可。
 * 
 */
public class ExpertPhoneStatusEditV1Model extends BaseModel {
    public Object data;
}
