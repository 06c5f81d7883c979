/*
 * Voice message from the current user, local or loaded; class initialization pairs it with a
 * RightVoiceChatItem in ItemTypeRegistry.
 */
package com.baidu.consult.order.message;

import com.baidu.consult.order.chat.RightVoiceChatItem;
import com.baidu.consult.order.message.base.VoiceMessage;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class SentVoiceMessage extends VoiceMessage {

    // 注册表
    static {
        ItemTypeRegistry.register(SentVoiceMessage.class,
                new RightVoiceChatItem());
    }
}
