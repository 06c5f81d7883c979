/*
 * Implements EventChatItem by forwarding each callback and its message to the inherited notifyAll,
 * naming the interface and the method as a string. The strings must match the EventChatItem method
 * names exactly, so renaming a method there means changing its string here too.
 */
package com.baidu.consult.order.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.order.message.base.Message2;
import com.baidu.consult.order.message.base.VoiceMessage;

public class EventBindingNotifyAll extends EventCenterInvoker implements EventChatItem {

    @Override public void onVoiceItemClk(VoiceMessage actor) {
        notifyAll(EventChatItem.class, "onVoiceItemClk", actor);
    }

    @Override public void onMsgItemRetry(Message2 actor) {
        notifyAll(EventChatItem.class, "onMsgItemRetry", actor);
    }

    @Override public void onVoiceItemLongClk(VoiceMessage actor) {
        notifyAll(EventChatItem.class, "onVoiceItemLongClk", actor);
    }
}
