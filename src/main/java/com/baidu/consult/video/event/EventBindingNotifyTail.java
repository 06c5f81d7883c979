/*
 * Performs the same mapping as the notifyAll binding, but hands each typed call on the six video
 * event interfaces to the inherited notifyTail helper of EventCenterInvoker. Each call again
 * carries the interface class, the method name as a string and the unchanged arguments, and no
 * fields or state are kept here.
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
 * Both binding classes implement the same nine methods, so any interface change has to be mirrored
 * in each of them, including the method-name strings.
 */
public class EventBindingNotifyTail
        extends EventCenterInvoker implements
        EventCategoryItemSelect,
        EventExpertLiveAction,
        EventExpertLiveListAction, EventExpertVideoDelete,
        EventVideoListChange, EventVideoListPlayFinish {
    @Override
    public void onVideoDeleted(VideoBrief videoBrief, int position) {
        // The int is passed through untouched; nothing here checks that it is a valid position.
        notifyTail(EventExpertVideoDelete.class, "onVideoDeleted", videoBrief, position);
    }

    @Override
    public void onVideoAdd(VideoBrief videoBrief) {
        notifyTail(EventVideoListChange.class, "onVideoAdd", videoBrief);
    }

    @Override
    public void onVideoEdit(VideoBrief videoBrief, int position) {
        notifyTail(EventVideoListChange.class, "onVideoEdit", videoBrief, position);
    }

    @Override
    public void onDeleteExpertLive(ExpertLiveItem source) {
        notifyTail(EventExpertLiveListAction.class, "onDeleteExpertLive", source);
    }

    @Override
    public void onEnterExpertLive(ExpertLiveItem source) {
        notifyTail(EventExpertLiveListAction.class, "onEnterExpertLive", source);
    }

    @Override
    public void onLiveCommentClick(LiveCommentMsg msg) {
        notifyTail(EventExpertLiveAction.class, "onLiveCommentClick", msg);
    }

    @Override
    public void onLiveExpertAvatarClick(UserBrief expert) {
        notifyTail(EventExpertLiveAction.class, "onLiveExpertAvatarClick", expert);
    }

    @Override
    public void onVideoFinish() {
        notifyTail(EventVideoListPlayFinish.class, "onVideoFinish");
    }

    @Override
    public void onCategorySelected(CategoryItem source, TextView name) {
        notifyTail(EventCategoryItemSelect.class, "onCategorySelected", source, name);
    }
}
