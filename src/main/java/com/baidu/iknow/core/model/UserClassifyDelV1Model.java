/*
 * Category-delete response; its payload stays an untyped Object.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户类目删除
 */
public class UserClassifyDelV1Model extends BaseModel {

    public Object data;

}
