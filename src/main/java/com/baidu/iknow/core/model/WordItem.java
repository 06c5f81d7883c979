package com.baidu.iknow.core.model;

/**
 * [模型] 搜索热词
 */
public class WordItem {
    /**
     * 热词
     */
    public String name;
}
