/*
 * Declares two callbacks, and OnReadMsg's capital O must match the string literals in both binding
 * invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.MsgItem;

public interface EventMsgStatusChange extends Event {

	void onGetNewMsg(MessageData msgData);
	void OnReadMsg(MsgItem msg, int msgTabType);
}
