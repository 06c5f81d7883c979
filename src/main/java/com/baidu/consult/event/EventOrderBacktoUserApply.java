package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * The interface Event order backto user apply.
 */
public interface EventOrderBacktoUserApply extends Event {

    /**
     * backto apply status
     *
     * @param orderBundle 订单内容
     */
    void onBacktoUserApply(OrderBundle orderBundle);

}
