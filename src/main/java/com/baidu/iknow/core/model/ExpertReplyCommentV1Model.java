/*
 * BaseModel response returning only an untyped Object as its data.
 */
package com.baidu.iknow.core.model;

/**
 * 专家回复评论，/expert/replyComment/，返回基类data即可。
 *
 */
public class ExpertReplyCommentV1Model extends BaseModel {
    public Object data;
}
