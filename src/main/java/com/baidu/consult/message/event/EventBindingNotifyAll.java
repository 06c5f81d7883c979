/*
 * Dispatcher for EventUnReadMsg that passes each call's type and count to notifyAll, keyed by the
 * interface and the method name.
 */
package com.baidu.consult.message.event;

import com.baidu.common.event.EventCenterInvoker;

/**
 * Forwards each EventUnReadMsg call through notifyAll. The method-name string must match the
 * interface method exactly.
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventUnReadMsg {

    @Override public void onUnReadMsg(int type, int count) {
        notifyAll(EventUnReadMsg.class, "onUnReadMsg", type, count);
    }
}
