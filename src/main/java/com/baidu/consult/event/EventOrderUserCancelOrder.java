package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * The interface Event order user cancel order.
 */
public interface EventOrderUserCancelOrder extends Event {

    /**
     * 用户取消订单事件
     */
    void onEventOrderUserCancelOrder(OrderBundle orderDetailInfo, final String reasonId, final String reasonStr);

}
