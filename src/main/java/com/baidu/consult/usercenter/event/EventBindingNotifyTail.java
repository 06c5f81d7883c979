/*
 * Implements the same eight event interfaces as one dispatcher, but forwards each call to
 * EventCenterInvoker.notifyTail instead of notifyAll, passing the interface class, the method name
 * as a string literal and the original arguments. Each literal must equal its interface method's
 * name and follow its parameter order, so a method added to one of the interfaces needs a matching
 * override here.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.usercenter.item2.CouponItem;
import com.baidu.consult.usercenter.item2.HelpQuestionItem;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.TopicServiceInfo;

import java.util.List;

public class EventBindingNotifyTail extends EventCenterInvoker
        implements EventAddJieShao, EventAddTopic, EventAddTopicItemType, EventHelpManage, EventModifyTopic,
        EventModifyTopicItemType, EventMyCoupon, EventOrderableChange{

    @Override
    public void onModifyTopicItemType(TopicServiceInfo info) {
        notifyTail(EventModifyTopicItemType.class, "onModifyTopicItemType", info);
    }

    @Override
    public void onAddTopicItemType(TopicServiceInfo info) {
        notifyTail(EventAddTopicItemType.class, "onAddTopicItemType", info);
    }

    @Override
    public void onModifyTopic(NewTopicBrief brief) {
        notifyTail(EventModifyTopic.class, "onModifyTopic", brief);
    }

    @Override
    public void onOrderableChange(int num) {
        notifyTail(EventOrderableChange.class, "onOrderableChange", num);
    }

    @Override
    public void onAddJieshao(String content, List<ContentItem> contentImgs) {
        // Content comes first, then the list, matching the order of the interface method's
        // parameters.
        notifyTail(EventAddJieShao.class, "onAddJieshao", content, contentImgs);
    }

    @Override
    public void onHelpQuestionClk(HelpQuestionItem questionDetail) {
        notifyTail(EventHelpManage.class, "onHelpQuestionClk", questionDetail);
    }

    @Override
    public void onCouponClk(CouponItem couponItem) {
        notifyTail(EventMyCoupon.class, "onCouponClk", couponItem);
    }

    @Override
    public void onAddTopic(NewTopicBrief brief) {
        notifyTail(EventAddTopic.class, "onAddTopic", brief);
    }
}
