/*
 * Mirrors the notifyAll binding, but each of the nine interface methods forwards to the inherited
 * notifyTail instead. It passes the interface class, the method name as a string and the arguments
 * in declared order. The name strings are not checked by the compiler, so they must be kept equal
 * to the interface method names by hand.
 */
package com.baidu.consult.home.event;

import android.view.View;
import android.widget.ImageView;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.home.entity.CategoryEntry;
import com.baidu.consult.home.entity.LabelItem;
import com.baidu.consult.home.entity.OptionItem2;
import com.baidu.consult.home.entity.SectionEntry;
import com.baidu.iknow.core.model.GatherTopicIntegrate;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventViewEvaluateDetail,
        EventViewExpertDetailBrief, EventViewTopicDetail, EventTopicCategory, EventChildTopicCategory,
        EventSortTpyeChanged, EventServiceTypeChanged, EventBrandUserLikeClk, EventTopicTypeChange {
    @Override
    public void onViewExpertDetailBrief(String uid) {
        notifyTail(EventViewExpertDetailBrief.class, "onViewExpertDetailBrief", uid);
    }

    @Override
    public void onChildTopicChanged(View selected, ImageView itemIcon, boolean checked,
                                    CategoryEntry topicChildCategoryItemSource) {
        notifyTail(EventChildTopicCategory.class, "onChildTopicChanged", selected,
                itemIcon, checked, topicChildCategoryItemSource);
    }

    @Override
    public void onSortTypeSelected(View v, ImageView selectIcon, boolean state, LabelItem labelItem) {
        // The parameter names here are v, state and labelItem. They sit in the positions the
        // interface calls selectedView, dismissPop and source, and are forwarded in that same
        // order.
        notifyTail(EventSortTpyeChanged.class, "onSortTypeSelected", v, selectIcon, state, labelItem);
    }

    @Override
    public void onTopicChanged(View selected, SectionEntry topicCategoryItemSource) {
        notifyTail(EventTopicCategory.class, "onTopicChanged", selected, topicCategoryItemSource);
    }

    @Override
    public void onViewEvaluateDetail(String uid) {
        notifyTail(EventViewEvaluateDetail.class, "onViewEvaluateDetail", uid);
    }

    @Override
    public void onTopicTypeChange(int type) {
        notifyTail(EventTopicTypeChange.class, "onTopicTypeChange", type);
    }

    @Override
    public void onViewTopicDetail(UserDetail user, NewTopicBrief topic) {
        notifyTail(EventViewTopicDetail.class, "onViewTopicDetail", user, topic);
    }

    @Override
    public void onExpertLikeClk(GatherTopicIntegrate gatherTopic) {
        notifyTail(EventBrandUserLikeClk.class, "onExpertLikeClk", gatherTopic);
    }

    @Override
    public void onServiceTypeChanged(View selectedView, ImageView selectIcon, boolean dismissPop, OptionItem2 source) {
        notifyTail(EventServiceTypeChanged.class, "onServiceTypeChanged", selectedView, selectIcon,
                dismissPop, source);
    }
}
