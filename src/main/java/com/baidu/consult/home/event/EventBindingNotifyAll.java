/*
 * Turns calls on nine home-screen event interfaces into calls to the inherited notifyAll. Each
 * method passes three things: the interface class, the method name as a string, and its own
 * arguments in declared order. Because the name is a plain string, the compiler does not check it.
 * Renaming an interface method without updating the matching string here leaves the two out of
 * step, and nothing flags it until run time.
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

/**
 * One class covers every listed interface. A caller holding any one of these event types can use
 * an instance of it, and each call is sent on through notifyAll.
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventViewEvaluateDetail,
        EventViewExpertDetailBrief, EventViewTopicDetail, EventTopicCategory, EventChildTopicCategory,
        EventSortTpyeChanged, EventServiceTypeChanged, EventBrandUserLikeClk, EventTopicTypeChange {
    @Override
    public void onViewExpertDetailBrief(String uid) {
        notifyAll(EventViewExpertDetailBrief.class, "onViewExpertDetailBrief", uid);
    }

    @Override
    public void onChildTopicChanged(View selected, ImageView itemIcon, boolean checked,
                                    CategoryEntry topicChildCategoryItemSource) {
        // Arguments are passed by position, so they must stay in the same order as the interface
        // declares them: view, icon, checked flag, then entry.
        notifyAll(EventChildTopicCategory.class, "onChildTopicChanged", selected, itemIcon, checked,
                topicChildCategoryItemSource);
    }

    @Override
    public void onSortTypeSelected(View selectedView, ImageView selectIcon, boolean dismissPop, LabelItem source) {
        notifyAll(EventSortTpyeChanged.class, "onSortTypeSelected", selectedView, selectIcon, dismissPop, source);
    }

    @Override
    public void onTopicChanged(View selected, SectionEntry topicCategoryItemSource) {
        notifyAll(EventTopicCategory.class, "onTopicChanged", selected, topicCategoryItemSource);
    }

    @Override
    public void onViewEvaluateDetail(String uid) {
        notifyAll(EventViewEvaluateDetail.class, "onViewEvaluateDetail", uid);
    }

    @Override
    public void onTopicTypeChange(int type) {
        // The int type is handed to notifyAll as it is, with no range check here.
        notifyAll(EventTopicTypeChange.class, "onTopicTypeChange", type);
    }

    @Override
    public void onViewTopicDetail(UserDetail user, NewTopicBrief topic) {
        notifyAll(EventViewTopicDetail.class, "onViewTopicDetail", user, topic);
    }

    @Override
    public void onExpertLikeClk(GatherTopicIntegrate gatherTopic) {
        notifyAll(EventBrandUserLikeClk.class, "onExpertLikeClk", gatherTopic);
    }

    @Override
    public void onServiceTypeChanged(View selectedView, ImageView selectIcon, boolean dismissPop, OptionItem2 source) {
        notifyAll(EventServiceTypeChanged.class, "onServiceTypeChanged", selectedView, selectIcon,
                dismissPop, source);
    }
}
