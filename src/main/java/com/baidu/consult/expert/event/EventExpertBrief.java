package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.UserDetail;

/**
 * Expert brief status event, dispatched under this interface class by both bindings.
 */
public interface EventExpertBrief extends Event {
    //组合个人介绍信息
    public void onExpertBriefStatusChange(UserDetail expert);
}
