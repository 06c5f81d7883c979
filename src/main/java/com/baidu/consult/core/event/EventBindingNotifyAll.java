/*
 * Implements all four event interfaces so that calling any of their methods on this object hands
 * the call to the inherited EventCenterInvoker.notifyAll. Each call passes the interface class,
 * the method name and the single argument.
 */
package com.baidu.consult.core.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.CouponBrief;

import java.util.List;

public class EventBindingNotifyAll extends EventCenterInvoker
        implements EventCouponChange, EventExpertLiveClose, EventQuestionView, EventTagSelect {

    @Override
    public void onTagSelected(List<CategoryInfo> tags) {
        // The method name travels as a plain string, so renaming an interface method leaves these
        // strings unchanged.
        notifyAll(EventTagSelect.class, "onTagSelected", tags);
    }

    @Override
    public void onCloseExpertLive(String roomId) {
        notifyAll(EventExpertLiveClose.class, "onCloseExpertLive", roomId);
    }

    @Override
    public void onCouponChange(CouponBrief coupon) {
        notifyAll(EventCouponChange.class, "onCouponChange", coupon);
    }

    @Override
    public void onQuestionViewPay(String questionId) {
        notifyAll(EventQuestionView.class, "onQuestionViewPay", questionId);
    }

}
