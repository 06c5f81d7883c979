/*
 * Turns typed calls on the package's six video event interfaces into generic notifyAll calls
 * inherited from EventCenterInvoker. Each call passes the interface class, the method name as a
 * string and the arguments unchanged, and the class holds no state of its own.
 */
package com.baidu.consult.video.event;

import android.widget.TextView;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.video.adapter.item.CategoryItem;
import com.baidu.consult.video.adapter.item.ExpertLiveItem;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.VideoBrief;

/**
 * The six interfaces declare nine methods, and each has one override below. The string passed with
 * each call repeats the method's own name, so renaming or adding an interface method means
 * updating the matching override here; otherwise the class stops compiling or the string no longer
 * matches.
 */
public class EventBindingNotifyAll
        extends EventCenterInvoker
        implements EventCategoryItemSelect, EventExpertLiveAction,
        EventExpertLiveListAction, EventExpertVideoDelete, EventVideoListChange, EventVideoListPlayFinish {
    @Override
    public void onVideoDeleted(VideoBrief video, int positon) {
        notifyAll(EventExpertVideoDelete.class, "onVideoDeleted", video, positon);
    }

    @Override
    public void onVideoAdd(VideoBrief videoBrief) {
        notifyAll(EventVideoListChange.class, "onVideoAdd", videoBrief);
    }

    @Override
    public void onVideoEdit(VideoBrief videoBrief, int position) {
        notifyAll(EventVideoListChange.class, "onVideoEdit", videoBrief, position);
    }

    @Override
    public void onDeleteExpertLive(ExpertLiveItem source) {
        notifyAll(EventExpertLiveListAction.class, "onDeleteExpertLive", source);
    }

    @Override
    public void onEnterExpertLive(ExpertLiveItem source) {
        notifyAll(EventExpertLiveListAction.class, "onEnterExpertLive", source);
    }

    @Override
    public void onLiveCommentClick(LiveCommentMsg msg) {
        notifyAll(EventExpertLiveAction.class, "onLiveCommentClick", msg);
    }

    @Override
    public void onLiveExpertAvatarClick(UserBrief expert) {
        notifyAll(EventExpertLiveAction.class, "onLiveExpertAvatarClick", expert);
    }

    @Override
    public void onVideoFinish() {
        // This is the only event with no arguments, so only the class and the method name are
        // passed on.
        notifyAll(EventVideoListPlayFinish.class, "onVideoFinish");
    }

    @Override
    public void onCategorySelected(CategoryItem source, TextView name) {
        notifyAll(EventCategoryItemSelect.class, "onCategorySelected", source, name);
    }

}
