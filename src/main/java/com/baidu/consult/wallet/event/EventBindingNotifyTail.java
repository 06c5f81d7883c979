/*
 * Same forwarding as the notifyAll binding, but each balance callback goes through the inherited
 * notifyTail with the interface, the method-name string and the arguments unchanged.
 */
package com.baidu.consult.wallet.event;

import com.baidu.common.event.EventCenterInvoker;

/**
 * notifytail类型的 接口调用封装类
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements EventGetBanlance,
        EventGetBanlanceSuccess {

    @Override
    public void onGetBanlanceSuccess() {
        notifyTail(EventGetBanlanceSuccess.class, "onGetBanlanceSuccess");
    }

    @Override
    public void onGetBanlance(String amount, int paytype) {
        notifyTail(EventGetBanlance.class, "onGetBanlance", amount, paytype);
    }
}
