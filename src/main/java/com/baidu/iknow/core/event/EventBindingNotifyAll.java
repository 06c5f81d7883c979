/*
 * Forwards each call on eleven event interfaces to the inherited notifyAll of EventCenterInvoker.
 * Each forward passes the interface class, the method name as a string literal and the call's
 * arguments in their declared order. Because the method is named only by a string, renaming an
 * interface method without editing the literal here leaves the two out of step, and the compiler
 * does not catch it. The two boolean methods return false whatever notifyAll does.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.CityInfo;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.UserDetail;

import java.util.List;

/** 
 *  事件中心Invoker
 */
@SuppressWarnings("all")
public class EventBindingNotifyAll extends EventCenterInvoker implements  
        EventExpertApplyCache,
        EventExpertView, 
        EventFavStatusChange,
        EventLocationChange, 
        EventMessage,
        EventMsgStatusChange,
        EventOrderCreate,
        EventOrderStatusChange,
        EventOrderUpdate,
        EventPushReceive,
        EventStartWallet{

	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventMessage#onMessageView()
	 */
	@Override
	public void onMessageView() {
        // No arguments follow the name, matching the empty parameter list of onMessageView.
        notifyAll(EventMessage.class,"onMessageView");
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventExpertApplyCache#onCacheTrigger(com.baidu.iknow.core.model.UserDetail,
	 * java.util.List, java.util.List)
	 */
	@Override
	public boolean onCacheTrigger(UserDetail expert,List<NewTopicBrief> topics,List<String> path) {
		// The arguments go in the interface's order: expert, topics, path. false is returned right
		// after notifyAll, so callers never see a handled result from this invoker.
		notifyAll(EventExpertApplyCache.class,"onCacheTrigger",expert,topics,path);
		return false;
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventStartWallet#onStartWallet()
	 */
	@Override
	public void onStartWallet() {
		notifyAll(EventStartWallet.class,"onStartWallet");
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventLocationChange#onLocationChange(com.baidu.iknow.core.model.CityInfo)
	 */
	@Override
	public void onLocationChange(CityInfo info) {
		// info is forwarded as given, and a null is forwarded too.
		notifyAll(EventLocationChange.class,"onLocationChange",info);
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventFavStatusChange#onFavStatusChange()
	 */
	@Override
	public void onFavStatusChange() {
		notifyAll(EventFavStatusChange.class,"onFavStatusChange");
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventOrderStatusChange#onOrderStatusChange(com.baidu.iknow.core.model.OrderDetail)
	 */
	@Override
	public void onOrderStatusChange(OrderDetail orderDetail) {
		notifyAll(EventOrderStatusChange.class,"onOrderStatusChange",orderDetail);
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventMsgStatusChange#onGetNewMsg(com.baidu.iknow.core.item.MessageData)
	 */
	@Override
	public void onGetNewMsg(MessageData msg) {
		notifyAll(EventMsgStatusChange.class,"onGetNewMsg",msg);
	}
	
	@Override
	public void OnReadMsg(MsgItem msg, int msgTabType) {
		// The literal keeps the capital O of the interface's OnReadMsg. Spelling it onReadMsg
		// would name a different method.
		notifyAll(EventMsgStatusChange.class,"OnReadMsg",msg,msgTabType);
	}

	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventOrderUpdate#onCouponInProcessClk()
	 */
	@Override
	public void onCouponInProcessClk() {
		// Both EventOrderUpdate methods pass the same interface class and differ only in the name
		// literal.
		notifyAll(EventOrderUpdate.class,"onCouponInProcessClk");
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventOrderUpdate#onOrderInfoUpdate()
	 */
	@Override
	public void onOrderInfoUpdate() {
		notifyAll(EventOrderUpdate.class,"onOrderInfoUpdate");
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventPushReceive#onPushReceive(com.baidu.iknow.core.item.MessageData)
	 */
	@Override
	public boolean onPushReceive(MessageData msg) {
		notifyAll(EventPushReceive.class,"onPushReceive",msg);
		// Always returns false, whatever notifyAll does.
		return false;
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventOrderCreate#onOrderCreate(java.lang.String)
	 */
	@Override
	public void onOrderCreate(String topicId) {
		// The interface calls this parameter expertId. Only its position matters, and the string
		// is forwarded unchanged.
		notifyAll(EventOrderCreate.class,"onOrderCreate",topicId);
	}
	
	/* 
	 * @see
	 * com.baidu.iknow.core.event.EventExpertView#onExpertView(com.baidu.iknow.core.model.UserDetail,
	 * java.util.List)
	 */
	@Override
	public void onExpertView(UserDetail user, List<NewTopicBrief> topics) {
		// user and topics are forwarded in that order, matching the interface's parameters.
		notifyAll(EventExpertView.class,"onExpertView",user,topics);
	}
}
