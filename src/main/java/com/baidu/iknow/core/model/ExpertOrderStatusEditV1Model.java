package com.baidu.iknow.core.model;

/**
 * stage等于1，定时服务提醒，开始服务
 * stage等于2，定时自动确认已完成
 * stage等于3，定时自动评论
 * stage等于4，定时7天自动提现
 * /v1/expert/order/status/edit/，返回基类data即可。
 * 
 */
public class ExpertOrderStatusEditV1Model extends BaseModel {
    /**
     * The stage values are listed above, and the reply payload stays untyped.
     */
    public Object data;
}
