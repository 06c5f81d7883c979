/*
 * Declares one callback taking a single string, forwarded by both invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;

public interface EventOrderCreate extends Event {

    /**
     * 订单创建
     */
    void onOrderCreate(String expertId);
}
