/*
 * Forwards an account-refresh call to the inherited notifyAll dispatch, naming the
 * EventAccountRefresh interface and its method and passing both flags through.
 */
package com.baidu.iknow.passport.event;

import com.baidu.common.event.EventCenterInvoker;

/**
 * 
  * 实现EventAccountRefresh事件的EventCenterWarpper,所有的注册的监听者都会被执行.
 */
public class EventBindingNotifyAll extends EventCenterInvoker 
    implements EventAccountRefresh {
    @Override
    public void onAccountRefresh(boolean changeUser, boolean hasBlock) {
        notifyAll(EventAccountRefresh.class, "onAccountRefresh",
                changeUser, hasBlock);
    }
}
