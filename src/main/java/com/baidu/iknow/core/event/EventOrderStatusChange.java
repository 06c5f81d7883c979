/*
 * Declares one callback carrying an OrderDetail, forwarded by both binding invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.OrderDetail;

public interface EventOrderStatusChange extends Event{

	/**
	 * 订单状态改变
	 */
	void onOrderStatusChange(OrderDetail orderDetail);
}
