/*
 * Declares two no-argument callbacks, and both invokers pass them under this one interface class.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;

public interface EventOrderUpdate extends Event {

    /**
     * 订单变更动作，点击进行中的优惠券
     */
    void onCouponInProcessClk();

    /**
     * 订单变更动作，进行订单信息的更新
     */
    void onOrderInfoUpdate();
}
