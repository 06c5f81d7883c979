package com.baidu.iknow.core.model;

/**
 * 收藏列表（V1）的一条收藏
 */
public class FavorInfo {
    /**
     * 收藏的话题、专家或问题id
     */
    public long targetId;

    /**
     * 0 话题，1 用户，2 问题
     */
    public int targetType;
}
