package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;

/**
 * Avatar click event with no payload, dispatched by both binding classes.
 */
public interface EventExpertCover extends Event {
    //全局点击头像事件
    public void onExpertAvatarClk();
}
