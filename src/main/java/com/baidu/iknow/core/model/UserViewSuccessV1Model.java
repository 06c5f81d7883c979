/*
 * View-success response; the payload is an untyped Object field.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户查看成功模型
 */
public class UserViewSuccessV1Model extends BaseModel {

    public Object data;

}
