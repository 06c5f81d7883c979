/*
 * Declares one boolean callback, which both binding invokers implement by always returning false.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.MessageData;

public interface EventPushReceive extends Event {

    /**
     * 接收到Push消息
     */
    boolean onPushReceive(MessageData messageData);
}
