/*
 * Cancel response whose data is an untyped Object, so callers must cast it.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户取消模型
 */
public class UserCancelV1Model extends BaseModel {

    public Object data;

}
