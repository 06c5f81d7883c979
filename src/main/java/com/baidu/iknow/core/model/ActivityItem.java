package com.baidu.iknow.core.model;

/**
 * 首页活动入口
 */
public class ActivityItem {
    /**
     * 活动页地址
     */
    public String url;

    /**
     * 活动封面图地址
     */
    public String cover;
}
