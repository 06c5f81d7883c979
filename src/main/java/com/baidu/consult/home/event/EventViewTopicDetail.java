/*
 * Event carrying the user and the NewTopicBrief whose detail should be shown.
 */
package com.baidu.consult.home.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

public interface EventViewTopicDetail extends Event {
    void onViewTopicDetail(UserDetail user, NewTopicBrief topic);
}
