/*
 * Implements all eight event interfaces in this package so that one object can stand in for any of
 * them. Each call goes to EventCenterInvoker.notifyAll with the interface class, the method name
 * as a string literal and the same arguments. Each literal must equal its interface method's name,
 * and arguments must follow that method's parameter order.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.usercenter.item2.CouponItem;
import com.baidu.consult.usercenter.item2.HelpQuestionItem;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.TopicServiceInfo;

import java.util.List;

public class EventBindingNotifyAll extends EventCenterInvoker
        implements EventAddJieShao, EventAddTopic, EventAddTopicItemType, EventHelpManage, EventModifyTopic,
        EventModifyTopicItemType, EventMyCoupon, EventOrderableChange {

    @Override
    public void onModifyTopicItemType(TopicServiceInfo info) {
        notifyAll(EventModifyTopicItemType.class, "onModifyTopicItemType", info);
    }

    @Override
    public void onAddTopicItemType(TopicServiceInfo info) {
        notifyAll(EventAddTopicItemType.class, "onAddTopicItemType", info);
    }

    @Override
    public void onModifyTopic(NewTopicBrief brief) {
        notifyAll(EventModifyTopic.class, "onModifyTopic", brief);
    }

    @Override
    public void onOrderableChange(int num) {
        notifyAll(EventOrderableChange.class, "onOrderableChange", num);
    }

    @Override
    public void onAddJieshao(String content, List<ContentItem> contentImgs) {
        // Two arguments are passed in parameter order, content then the list. The list is named
        // contentImgs here but fills the interface's contentItems parameter.
        notifyAll(EventAddJieShao.class, "onAddJieshao", content, contentImgs);
    }

    @Override
    public void onHelpQuestionClk(HelpQuestionItem questionDetail) {
        notifyAll(EventHelpManage.class, "onHelpQuestionClk", questionDetail);
    }

    @Override
    public void onCouponClk(CouponItem couponItem) {
        notifyAll(EventMyCoupon.class, "onCouponClk", couponItem);
    }

    @Override
    public void onAddTopic(NewTopicBrief brief) {
        notifyAll(EventAddTopic.class, "onAddTopic", brief);
    }
}
