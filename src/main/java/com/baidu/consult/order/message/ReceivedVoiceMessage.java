/*
 * Voice message not sent by the current user; class initialization pairs it with a
 * LeftVoiceChatItem in ItemTypeRegistry.
 */
package com.baidu.consult.order.message;

import com.baidu.consult.order.chat.LeftVoiceChatItem;
import com.baidu.consult.order.message.base.VoiceMessage;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class ReceivedVoiceMessage extends VoiceMessage {
    // 注册表
    static {
        ItemTypeRegistry.register(ReceivedVoiceMessage.class,
                new LeftVoiceChatItem());
    }
}
