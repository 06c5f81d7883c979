/*
 * An Event callback that receives one CouponBrief and is forwarded by both binding classes.
 */
package com.baidu.consult.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.CouponBrief;

/**
 * 优惠券信息改变时触发的通知
 */
public interface EventCouponChange extends Event{
    void onCouponChange(CouponBrief coupon);
}
