package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * The interface Event order goto pay.
 */
public interface EventOrderGotoPay extends Event {

    /**
     * On goto pay status
     *
     * @param orderBundle 订单Bundle
     */
    void onGotoPay(OrderBundle orderBundle);

}
