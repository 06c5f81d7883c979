/*
 * Callbacks raised by chat items: a tap or long press on a voice message, and a retry request on
 * any message.
 */
package com.baidu.consult.order.event;

import com.baidu.common.event.Event;
import com.baidu.consult.order.message.base.Message2;
import com.baidu.consult.order.message.base.VoiceMessage;

public interface EventChatItem extends Event {

    void onVoiceItemClk(VoiceMessage message);

    void onMsgItemRetry(Message2 message);

    void onVoiceItemLongClk(VoiceMessage message);
}
