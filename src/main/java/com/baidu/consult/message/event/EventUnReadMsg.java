/*
 * Event with a single callback; MessageFragment raises it with type 0 and the unread count
 * returned by its message request.
 */
package com.baidu.consult.message.event;

import com.baidu.common.event.Event;

/**
 * Raised when the message tab learns how many messages of a type are still unread; the main screen
 * then refreshes its counters. Dispatchers call onUnReadMsg by name.
 */
public interface EventUnReadMsg extends Event {

    void onUnReadMsg(int type, int count);
}
