/*
 * Text message from the current user, local or loaded; class initialization pairs it with a
 * RightTextChatItem in ItemTypeRegistry.
 */
package com.baidu.consult.order.message;

import com.baidu.consult.order.chat.RightTextChatItem;
import com.baidu.consult.order.message.base.TextMessage;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class SentTextMessage extends TextMessage {

    // 注册表
    static {
        ItemTypeRegistry.register(SentTextMessage.class,
                new RightTextChatItem());
    }
}
