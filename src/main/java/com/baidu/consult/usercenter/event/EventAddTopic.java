/*
 * Event callback announcing a newly added topic as a NewTopicBrief.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.NewTopicBrief;

public interface EventAddTopic extends Event{

    void onAddTopic(NewTopicBrief brief);
}
