/*
 * One page of comments; hasMore and base tell whether and from where to fetch the next page.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class UserCommentListV1Data {

    /**
     * 点评列表 {@link com.baidu.iknow.core.model.CommentIntegrate}
     */
    public List<CommentIntegrate> commentList;

    /**
     * 是否有更多点评
     */
    public boolean hasMore;

    /**
     * 分页索引
     */
    public String base;
}
