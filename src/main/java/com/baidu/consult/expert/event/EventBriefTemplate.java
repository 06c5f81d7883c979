package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;

/**
 * Brief template completion event. Both binding classes forward it under this interface.
 */
public interface EventBriefTemplate extends Event {
    public void onBriefTemplateFinish(String templateTest);
}
