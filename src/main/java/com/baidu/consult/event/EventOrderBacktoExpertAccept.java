package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * The interface Event order backto expert accept.
 */
public interface EventOrderBacktoExpertAccept extends Event {

    /**
     * onBacktoExpertAccept
     *
     * @param orderDetailResInfo 回到最新状态
     */
    void onBacktoExpertAccept(OrderBundle orderDetailResInfo);

}
