package com.baidu.iknow.core.model;

/**
 * 添加收藏后返回的数据结构
 * 
 */
public class FavorAddV1Data {
    /**
     * 新的收藏等喜爱状态的个数
     */
    public int favorNum;
}
