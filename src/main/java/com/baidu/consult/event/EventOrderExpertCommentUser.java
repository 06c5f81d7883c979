package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * The interface Event order expert comment user.
 */
public interface EventOrderExpertCommentUser extends Event {

    /**
     * on event order expert comment user
     */
    void onEventOrderExpertCommentUser(OrderBundle orderDetailResInfo);

}
