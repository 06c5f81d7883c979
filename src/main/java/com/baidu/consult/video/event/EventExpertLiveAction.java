/*
 * Events for a live session: a comment message clicked, or the expert's avatar clicked.
 */
package com.baidu.consult.video.event;

import com.baidu.common.event.Event;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.iknow.core.model.UserBrief;

public interface EventExpertLiveAction extends Event {
    void onLiveCommentClick(LiveCommentMsg msg);

    void onLiveExpertAvatarClick(UserBrief expert);
}
