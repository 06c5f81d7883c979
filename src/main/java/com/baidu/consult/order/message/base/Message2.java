/*
 * List entry wrapping the ChatListItem it displays, shared by text and voice subclasses.
 */
package com.baidu.consult.order.message.base;

import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.model.ChatListItem;

public class Message2 extends Item {
    public ChatListItem item;

}
