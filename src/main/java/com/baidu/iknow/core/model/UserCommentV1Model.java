/*
 * Comment response whose payload is an untyped Object field.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户评论模型
 */
public class UserCommentV1Model extends BaseModel {

    public Object data;

}
