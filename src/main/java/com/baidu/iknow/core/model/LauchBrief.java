package com.baidu.iknow.core.model;

/**
 * [模型] 启动时的活动弹窗
 */
public class LauchBrief {
    /**
     * 弹窗图片地址
     */
    public String imgUrl;

    /**
     * 点击后打开的页面地址
     */
    public String url;
}
