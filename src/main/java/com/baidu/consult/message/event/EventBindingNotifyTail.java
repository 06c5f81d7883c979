/*
 * Dispatcher for EventUnReadMsg that works like the notifyAll binding but passes the type and
 * count to notifyTail, keyed by interface and method name.
 */
package com.baidu.consult.message.event;

import com.baidu.common.event.EventCenterInvoker;

/**
 * Forwards each EventUnReadMsg call through notifyTail. The method-name string must match the
 * interface method exactly.
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements EventUnReadMsg {

    @Override public void onUnReadMsg(int type, int count) {
        notifyTail(EventUnReadMsg.class, "onUnReadMsg", type, count);
    }
}
