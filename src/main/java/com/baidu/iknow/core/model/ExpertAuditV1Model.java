/*
 * BaseModel response that returns only an untyped Object data payload.
 */
package com.baidu.iknow.core.model;

/**
 * 后台专家审核通过，/v1/expert/audit/，返回基类即可。
 * 
 */
public class ExpertAuditV1Model extends BaseModel {
    public Object data;
}
