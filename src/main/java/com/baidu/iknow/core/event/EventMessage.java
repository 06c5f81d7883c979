/*
 * Declares one no-argument callback, forwarded by name in both invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;

public interface EventMessage extends Event{

	/**
	 * 查看消息
	 */
	void onMessageView();
}
