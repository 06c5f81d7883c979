package com.baidu.iknow.core.model;

/**
 * 取消收藏后返回的data数据，包含收藏数
 * 
 */
public class FavorDelV1Data {
    /**
     * 新的收藏等喜爱状态的个数
     */
    public int favorNum;
}
