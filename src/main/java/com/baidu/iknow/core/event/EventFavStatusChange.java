/*
 * Declares one no-argument callback, forwarded by both binding invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;

public interface EventFavStatusChange extends Event{

	/**
	 * 收藏状态改变通知
	 */
	void onFavStatusChange();
}
