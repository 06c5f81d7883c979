/*
 * Forwards both balance callbacks to the inherited notifyAll, passing the event interface, the
 * method name as a string literal, and the arguments unchanged.
 */
package com.baidu.consult.wallet.event;

import com.baidu.common.event.EventCenterInvoker;

/**
 * notifyall类型的 接口调用封装类
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventGetBanlance,
        EventGetBanlanceSuccess {

    @Override
    public void onGetBanlanceSuccess() {
        notifyAll(EventGetBanlanceSuccess.class, "onGetBanlanceSuccess");
    }

    @Override
    public void onGetBanlance(String amount, int paytype) {
        notifyAll(EventGetBanlance.class, "onGetBanlance", amount, paytype);
    }
}
