/*
 * Forwards a local video selection to the event center through notifyAll, naming the
 * EventVideoSelect interface, method and position.
 */
package com.baidu.consult.video;

import com.baidu.common.event.EventCenterInvoker;

public class EventBindingNotifyAll extends EventCenterInvoker implements EventVideoSelect {
    @Override
    public void onLocalVideoSelected(int position) {
        notifyAll(EventVideoSelect.class, "onLocalVideoSelected", position);
    }
}
