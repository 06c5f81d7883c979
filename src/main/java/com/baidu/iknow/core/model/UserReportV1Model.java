/*
 * Report-creation response; the payload is an untyped Object field.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户新建举报模型
 */
public class UserReportV1Model extends BaseModel {

    public Object data;

}
