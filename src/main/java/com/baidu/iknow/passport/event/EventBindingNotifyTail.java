/*
 * Forwards an account-refresh call to the inherited notifyTail dispatch, naming the
 * EventAccountRefresh interface and its method and passing both flags through unchanged.
 */
package com.baidu.iknow.passport.event;

import com.baidu.common.event.EventCenterInvoker;

/**
 * 
  * 实现EventAccountRefresh事件的EventCenterWarpper,最新注册的监听者会被执行,其余的监听者不会被调用.
 */
public class EventBindingNotifyTail extends EventCenterInvoker 
    implements EventAccountRefresh {
    @Override
    public void onAccountRefresh(boolean changeUser, boolean hasBlock) {
        notifyTail(EventAccountRefresh.class, "onAccountRefresh",
                changeUser, hasBlock);
    }
}
