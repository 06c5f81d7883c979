package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * The interface Event order backto user expert accept event.
 */
public interface EventOrderBacktoUserExpertAccept extends Event {

    /**
     * onBacktoUserExpertAccept
     *
     * @param orderDetailResInfo 回到最新状态
     */
    void onBacktoUserExpertAccept(OrderBundle orderDetailResInfo);

}
