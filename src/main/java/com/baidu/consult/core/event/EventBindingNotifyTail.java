/*
 * Works the same way as EventBindingNotifyAll, with the same four interfaces, but each call is
 * handed to the inherited notifyTail instead. Callers choose the dispatch mode by choosing which
 * of the two objects they call.
 */
package com.baidu.consult.core.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.CouponBrief;

import java.util.List;

public class EventBindingNotifyTail extends EventCenterInvoker
        implements EventCouponChange, EventExpertLiveClose, EventQuestionView, EventTagSelect {

    @Override
    public void onTagSelected(List<CategoryInfo> tags) {
        notifyTail(EventTagSelect.class, "onTagSelected", tags);
    }

    @Override
    public void onCloseExpertLive(String roomId) {
        notifyTail(EventExpertLiveClose.class, "onCloseExpertLive", roomId);
    }

    @Override
    public void onCouponChange(CouponBrief coupon) {
        // The class argument and method-name string have to name the same interface and method for
        // each forwarded call.
        notifyTail(EventCouponChange.class, "onCouponChange", coupon);
    }

    @Override
    public void onQuestionViewPay(String questionId) {
        notifyTail(EventQuestionView.class, "onQuestionViewPay", questionId);
    }

}
