/*
 * Divider placed before a message created over thirty minutes after the previous item, registered
 * with a TimeDividerChatItem.
 */
package com.baidu.consult.order.message;

import com.baidu.consult.order.chat.TimeDividerChatItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;

public class TimeSeparator extends Item {
    public long timestamp;

    // 注册表
    static {
        ItemTypeRegistry.register(TimeSeparator.class, new TimeDividerChatItem());
    }
}
