/*
 * Handles the same eleven interfaces as EventBindingNotifyAll, but sends every call to the
 * inherited notifyTail of EventCenterInvoker instead of notifyAll. Each override passes the
 * interface class, its method name as a string literal and the arguments in declared order, so the
 * two classes differ only in which inherited method they call. A method added to any of these
 * interfaces needs a matching forwarder here as well, or this class no longer compiles, since it
 * implements them all.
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
 * 事件中心Invoker
 */
@SuppressWarnings("all")
public class EventBindingNotifyTail extends EventCenterInvoker implements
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
        // Only the class and name are passed, since onMessageView takes no arguments.
        notifyTail(EventMessage.class,"onMessageView");
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventExpertApplyCache#onCacheTrigger(com.baidu.iknow.core.model.UserDetail,
     * java.util.List, java.util.List)
     */
    @Override
    public boolean onCacheTrigger(UserDetail expert, List<NewTopicBrief> topics, List<String> path) {
        // expert, topics and path go in the interface's order. false follows every time, so
        // callers cannot learn from this invoker whether anything handled the trigger.
        notifyTail(EventExpertApplyCache.class,"onCacheTrigger",expert,topics,path);
        return false;
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventStartWallet#onStartWallet()
     */
    @Override
    public void onStartWallet() {
        notifyTail(EventStartWallet.class,"onStartWallet");
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventLocationChange#onLocationChange(com.baidu.iknow.core.model.CityInfo)
     */
    @Override
    public void onLocationChange(CityInfo info) {
        // info is forwarded as given, and a null is forwarded too.
        notifyTail(EventLocationChange.class,"onLocationChange",info);
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventFavStatusChange#onFavStatusChange()
     */
    @Override
    public void onFavStatusChange() {
        // No arguments are passed, because onFavStatusChange declares none.
        notifyTail(EventFavStatusChange.class,"onFavStatusChange");
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventOrderStatusChange#onOrderStatusChange(com.baidu.iknow.core.model.OrderDetail)
     */
    @Override
    public void onOrderStatusChange(OrderDetail orderDetail) {
        notifyTail(EventOrderStatusChange.class,"onOrderStatusChange",orderDetail);
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventMsgStatusChange#onGetNewMsg(com.baidu.iknow.core.item.MessageData)
     */
    @Override
    public void onGetNewMsg(MessageData msg) {
        notifyTail(EventMsgStatusChange.class,"onGetNewMsg",msg);
    }

    @Override
    public void OnReadMsg(MsgItem msg, int msgTabType) {
        // The literal must keep the capital O of the interface's OnReadMsg. msg comes first and
        // msgTabType second, as declared.
        notifyTail(EventMsgStatusChange.class,"OnReadMsg",msg, msgTabType);
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventOrderUpdate#onCouponInProcessClk()
     */
    @Override
    public void onCouponInProcessClk() {
        // onCouponInProcessClk and onOrderInfoUpdate pass the same EventOrderUpdate.class and
        // differ only in the name string.
        notifyTail(EventOrderUpdate.class,"onCouponInProcessClk");
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventOrderUpdate#onOrderInfoUpdate()
     */
    @Override
    public void onOrderInfoUpdate() {
        notifyTail(EventOrderUpdate.class,"onOrderInfoUpdate");
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventPushReceive#onPushReceive(com.baidu.iknow.core.item.MessageData)
     */
    @Override
    public boolean onPushReceive(MessageData msg) {
        notifyTail(EventPushReceive.class,"onPushReceive",msg);
        // Returns false whatever the result of notifyTail.
        return false;
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventOrderCreate#onOrderCreate(java.lang.String)
     */
    @Override
    public void onOrderCreate(String topicId) {
        // The interface calls this argument expertId. The name differs here, but the same single
        // string is forwarded.
        notifyTail(EventOrderCreate.class,"onOrderCreate",topicId);
    }

    /*
     * @see
     * com.baidu.iknow.core.event.EventExpertView#onExpertView(com.baidu.iknow.core.model.UserDetail,
     * java.util.List)
     */
    @Override
    public void onExpertView(UserDetail user, List<NewTopicBrief> topics) {
        // user comes before topics, matching the interface's parameter order.
        notifyTail(EventExpertView.class,"onExpertView",user,topics);
    }
}
