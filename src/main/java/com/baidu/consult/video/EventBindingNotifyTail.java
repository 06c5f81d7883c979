/*
 * Forwards a local video selection to the event center through notifyTail, naming the
 * EventVideoSelect interface, method and position.
 */
package com.baidu.consult.video;

import com.baidu.common.event.EventCenterInvoker;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventVideoSelect {

    @Override
    public void onLocalVideoSelected(int position) {
        notifyTail(EventVideoSelect.class, "onLocalVideoSelected", position);
    }
}
