/*
 * Event callback fired with the CouponItem the user clicked.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.Event;
import com.baidu.consult.usercenter.item2.CouponItem;

public interface EventMyCoupon extends Event {
    void onCouponClk(CouponItem couponItem);
}
