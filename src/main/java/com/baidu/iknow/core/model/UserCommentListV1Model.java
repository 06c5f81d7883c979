/*
 * Response whose data holds one comment page plus paging state.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户评论列表模型
 */
public class UserCommentListV1Model extends BaseModel {

    public UserCommentListV1Data data;

}
