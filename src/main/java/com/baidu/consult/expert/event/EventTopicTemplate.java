package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;

/**
 * Topic template completion event. Both binding classes forward its text.
 */
public interface EventTopicTemplate extends Event {

    public void onTopicTemplateFinish(String templateText);
}
