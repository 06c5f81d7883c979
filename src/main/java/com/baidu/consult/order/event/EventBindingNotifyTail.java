/*
 * Implements EventChatItem by passing each callback and its message to the inherited notifyTail,
 * naming the interface and method by string. Each string has to equal the matching EventChatItem
 * method name, so keep the two in step when renaming.
 */
package com.baidu.consult.order.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.order.message.base.Message2;
import com.baidu.consult.order.message.base.VoiceMessage;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventChatItem {

    @Override public void onVoiceItemClk(VoiceMessage actor) {
        notifyTail(EventChatItem.class, "onVoiceItemClk", actor);
    }

    @Override public void onMsgItemRetry(Message2 actor) {
        notifyTail(EventChatItem.class, "onMsgItemRetry", actor);
    }

    @Override public void onVoiceItemLongClk(VoiceMessage actor) {
        notifyTail(EventChatItem.class, "onVoiceItemLongClk", actor);
    }
}
