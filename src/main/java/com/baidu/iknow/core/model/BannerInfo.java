package com.baidu.iknow.core.model;

/**
 * 专题合集的头图与分享信息
 */
public class BannerInfo {
    /**
     * 标题
     */
    public String title;

    /**
     * 描述
     */
    public String content;

    /**
     * 头图地址
     */
    public String img;

    /**
     * 分享标题
     */
    public String shareTitle;

    /**
     * 分享图地址
     */
    public String shareImg;
}
